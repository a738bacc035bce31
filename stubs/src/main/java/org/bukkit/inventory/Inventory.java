// Sustituto de org.bukkit.inventory.Inventory (API de Bukkit): getItem da la pila guardada, setItem guarda una copia.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * A concrete class backed by an array here, unlike Bukkit, where Inventory is an interface.
 */
public class Inventory {

	private final InventoryHolder holder;
	private final ItemStack[] items;
	private final InventoryType type;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public Inventory(InventoryHolder holder, int size, InventoryType type) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.type = type;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public InventoryType getType() {
		return type;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[getSize()];
		for(int i = 0; i < contents.length; i++) {
			contents[i] = getItem(i);
		}
		return contents;
	}

	public void clear(int index) {
		setItem(index, null);
	}

	public void clear() {
		for(int i = 0; i < getSize(); i++) {
			clear(i);
		}
	}
}
