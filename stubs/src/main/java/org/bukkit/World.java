// Sustituto de org.bukkit.World (API de Bukkit): bloques por coordenadas y objetos soltados en el suelo.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<ItemStack> drops = new ArrayList<ItemStack>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if(!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		// The location is ignored and a copy is kept; Bukkit spawns an item entity there.
		drops.add(item.clone());
	}

	/**
	 * Objetos soltados en el mundo (solo del anfitrion)
	 */
	public List<ItemStack> getDrops() {
		return drops;
	}
}
