// Sustituto de org.bukkit.block.Chest (API de Bukkit): 27 huecos; junto a otro cofre forma un cofre doble.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

	public Chest(Block block) {
		super(block);
	}

	public Inventory getBlockInventory() {
		return block.inventory;
	}

	@Override
	public Inventory getInventory() {
		for(BlockFace face : new BlockFace[] {BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH, BlockFace.EAST}) {
			Block otro = block.getRelative(face);
			if(otro.getType() == Material.CHEST) {
				// El lado izquierdo es el del norte o el oeste
				boolean otroIzquierdo = face == BlockFace.NORTH || face == BlockFace.WEST;
				Chest iz = new Chest(otroIzquierdo ? otro : block);
				Chest dr = new Chest(otroIzquierdo ? block : otro);
				return new DoubleChestInventory(new DoubleChest(iz, dr), iz.getBlockInventory(), dr.getBlockInventory());
			}
		}
		return getBlockInventory();
	}
}
