// Sustituto de org.bukkit.material.Wool (API de Bukkit): lana de un color (el color no se guarda: nadie lo lee).
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Wool extends MaterialData {

	public Wool(DyeColor color) {
	}

	public ItemStack toItemStack() {
		return new ItemStack(Material.WOOL);
	}
}
