// Sustituto de org.bukkit.event.inventory.InventoryClickEvent (API de Bukkit): clic en un hueco de la vista.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

	private final int rawSlot;
	private final boolean shift;

	/**
	 * @param rawSlot huecos del cofre primero, despues los del inventario del jugador
	 */
	public InventoryClickEvent(InventoryView view, int rawSlot, boolean shift) {
		super(view);
		this.rawSlot = rawSlot;
		this.shift = shift;
	}

	private Inventory getClickedInventory() {
		// Negative raw slots count as the top inventory; Bukkit treats -999 as a click outside the
		// window.
		return rawSlot < getInventory().getSize() ? getInventory() : getView().getBottomInventory();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/**
	 * En el inventario del jugador: 9-35 la mochila, 0-8 la barra
	 */
	public int getSlot() {
		int i = rawSlot - getInventory().getSize();
		return i < 0 ? rawSlot : i < 27 ? i + 9 : i - 27;
	}

	public ItemStack getCurrentItem() {
		ItemStack item = getClickedInventory().getItem(getSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setCurrentItem(ItemStack item) {
		getClickedInventory().setItem(getSlot(), item);
	}

	public ItemStack getCursor() {
		return getWhoClicked().getItemOnCursor();
	}

	public HumanEntity getWhoClicked() {
		return getPlayer();
	}

	public boolean isShiftClick() {
		return shift;
	}
}
