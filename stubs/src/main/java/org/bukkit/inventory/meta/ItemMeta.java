// Sustituto de org.bukkit.inventory.meta.ItemMeta (API de Bukkit): nombre y lore; un lore vacio no cuenta.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class here, unlike Bukkit, where ItemMeta is an interface.
 */
public class ItemMeta {

	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copia = new ItemMeta();
		copia.displayName = displayName;
		copia.setLore(lore);
		return copia;
	}
}
