// Sustituto de org.bukkit.inventory.DoubleChestInventory (API de Bukkit): 54 huecos, los de los dos cofres.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.block.DoubleChest;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * A class here built from two given sides, unlike Bukkit, where DoubleChestInventory is an
 * interface.
 */
public class DoubleChestInventory extends Inventory {

	private final Inventory left, right;

	public DoubleChestInventory(DoubleChest holder, Inventory left, Inventory right) {
		super(holder, left.getSize() + right.getSize(), InventoryType.CHEST);
		this.left = left;
		this.right = right;
	}

	public Inventory getLeftSide() {
		return left;
	}

	@Override
	public List<HumanEntity> getViewers() {
		return left.getViewers();
	}

	@Override
	public ItemStack getItem(int index) {
		return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
	}

	@Override
	public void setItem(int index, ItemStack item) {
		if(index < left.getSize()) {
			left.setItem(index, item);
		}else {
			right.setItem(index - left.getSize(), item);
		}
	}
}
