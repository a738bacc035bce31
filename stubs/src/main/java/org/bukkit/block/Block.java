// Sustituto de org.bukkit.block.Block (API de Bukkit): tipo, metadatos, lineas de cartel e inventario de cofre.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Block {

	private final World world;
	private final int x, y, z;
	private final Map<String, List<FixedMetadataValue>> metadata = new HashMap<String, List<FixedMetadataValue>>();
	private Material type;
	BlockFace attached = BlockFace.DOWN;
	final String[] lines = new String[4];
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(Material.AIR);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		Arrays.fill(lines, "");
		inventory = type == Material.CHEST ? new Inventory(new Chest(this), 27, InventoryType.CHEST) : null;
	}

	/**
	 * Coloca un cartel pegado al bloque de la cara dada (DOWN: cartel de suelo)
	 */
	public void setSign(BlockFace attached) {
		setType(attached == BlockFace.DOWN ? Material.SIGN_POST : Material.WALL_SIGN);
		this.attached = attached;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public BlockState getState() {
		if(type == Material.CHEST) {
			return new Chest(this);
		}
		if(type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			return new Sign(this);
		}
		return new BlockState(this);
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		removeMetadata(key, value.getOwningPlugin());
		if(!metadata.containsKey(key)) {
			metadata.put(key, new ArrayList<FixedMetadataValue>());
		}
		metadata.get(key).add(value);
	}

	public List<FixedMetadataValue> getMetadata(String key) {
		return metadata.containsKey(key) ? new ArrayList<FixedMetadataValue>(metadata.get(key)) : new ArrayList<FixedMetadataValue>();
	}

	public boolean hasMetadata(String key) {
		return !getMetadata(key).isEmpty();
	}

	public void removeMetadata(String key, JavaPlugin owner) {
		if(metadata.containsKey(key)) {
			metadata.get(key).removeIf(value -> value.getOwningPlugin() == owner);
		}
	}

	/**
	 * Se rompe: suelta su objeto (y un cofre su contenido) y queda en AIR
	 */
	public void breakNaturally() {
		Location location = new Location(world, x, y, z);
		if(inventory != null) {
			for(ItemStack item : inventory.getContents()) {
				if(item != null) {
					world.dropItemNaturally(location, item);
				}
			}
		}
		if(type != Material.AIR) {
			// Drops an item of the block's own type, such as WALL_SIGN; Bukkit drops what the
			// block yields instead, so a sign block gives a sign item.
			world.dropItemNaturally(location, new ItemStack(type));
		}
		setType(Material.AIR);
	}
}
