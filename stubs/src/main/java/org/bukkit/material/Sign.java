// Sustituto de org.bukkit.material.Sign (API de Bukkit): la cara del bloque al que esta pegado el cartel.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {

	private final BlockFace attached;

	public Sign(BlockFace attached) {
		this.attached = attached;
	}

	public BlockFace getAttachedFace() {
		return attached;
	}
}
