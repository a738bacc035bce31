// Sustituto de org.bukkit.inventory.PlayerInventory (API de Bukkit): 36 huecos, 0-8 la barra y 9-35 la mochila.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(null, 36, InventoryType.PLAYER);
	}
}
