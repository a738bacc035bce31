// Sustituto de org.bukkit.block.Sign (API de Bukkit): las 4 lineas de un cartel y su cara de apoyo.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class Sign extends BlockState {

	public Sign(Block block) {
		super(block);
	}

	public String getLine(int index) {
		return block.lines[index];
	}

	public void setLine(int index, String line) {
		// Writes straight to the block; Bukkit keeps the lines only after update().
		block.lines[index] = line;
	}

	@Override
	public MaterialData getData() {
		return new org.bukkit.material.Sign(block.attached);
	}
}
