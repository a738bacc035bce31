// Sustituto de org.bukkit.inventory.InventoryHolder (API de Bukkit).
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
