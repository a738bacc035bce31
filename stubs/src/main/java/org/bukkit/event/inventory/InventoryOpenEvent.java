// Sustituto de org.bukkit.event.inventory.InventoryOpenEvent (API de Bukkit).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {

	public InventoryOpenEvent(InventoryView view) {
		super(view);
	}
}
