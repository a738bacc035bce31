// Sustituto de org.bukkit.Material (API de Bukkit): solo los materiales que usan el plug-in y sus precios.
package org.bukkit;

public enum Material {
	AIR, STONE, BREAD, IRON_INGOT, DIAMOND, DIAMOND_SWORD, CHEST, TRAPPED_CHEST, SIGN_POST, WALL_SIGN, WOOL
}
