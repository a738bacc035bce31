// Sustituto de org.bukkit.block.BlockState (API de Bukkit): vista del bloque; sus metadatos son los del bloque.
package org.bukkit.block;

import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockState {

	protected final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public MaterialData getData() {
		// Always a bare MaterialData here; Bukkit gives the block's own data.
		return new MaterialData();
	}

	public void removeMetadata(String key, JavaPlugin owner) {
		block.removeMetadata(key, owner);
	}
}
