// Sustituto de org.bukkit.inventory.ItemStack (API de Bukkit): getItemMeta y setItemMeta copian; AIR no tiene meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : meta == null ? new ItemMeta() : meta.clone();
	}

	/**
	 * Always returns true here, even for AIR, unlike Bukkit, which returns false when the meta
	 * does not fit the material.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null || !itemMeta.hasDisplayName() && !itemMeta.hasLore() ? null : itemMeta.clone();
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack copia = new ItemStack(type, amount);
		copia.meta = meta;
		return copia;
	}
}
