// Sustituto de org.bukkit.event.inventory.InventoryType (API de Bukkit).
package org.bukkit.event.inventory;

public enum InventoryType {
	/**
	 * Only two of Bukkit's inventory types.
	 */
	CHEST, PLAYER
}
