// Sustituto de org.bukkit.entity.HumanEntity (API de Bukkit): inventario, cursor y el cofre abierto.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity {

	private final World world;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private ItemStack cursor = new ItemStack(Material.AIR);
	private InventoryView view;

	public HumanEntity(World world, String name) {
		this.world = world;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		// Always 0,0,0 in this stub; Bukkit gives the entity's real position.
		return new Location(world, 0, 0, 0);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item == null ? new ItemStack(Material.AIR) : item;
	}

	/**
	 * Se añade a los que miran el inventario y lanza InventoryOpenEvent; si se cancela se quita
	 * 
	 * @return la vista abierta, o null si se cancelo
	 */
	public InventoryView openInventory(Inventory inv) {
		InventoryView abierta = new InventoryView(inv, this);
		inv.getViewers().add(this);
		InventoryOpenEvent ev = new InventoryOpenEvent(abierta);
		Bukkit.getPluginManager().callEvent(ev);
		if(ev.isCancelled()) {
			inv.getViewers().remove(this);
			return null;
		}
		return view = abierta;
	}

	public void closeInventory() {
		// Needs an open view; Bukkit's closeInventory also works with nothing open.
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		view.getTopInventory().getViewers().remove(this);
		view = null;
	}

	/**
	 * Clic en un hueco de la vista abierta; si no se cancela se cambian cursor y hueco
	 */
	public InventoryClickEvent click(int rawSlot, boolean shift) {
		InventoryClickEvent ev = new InventoryClickEvent(view, rawSlot, shift);
		Bukkit.getPluginManager().callEvent(ev);
		if(!ev.isCancelled()) {
			ItemStack enHueco = ev.getCurrentItem();
			ev.setCurrentItem(cursor);
			cursor = enHueco;
		}
		return ev;
	}
}
