// Sustituto de org.bukkit.DyeColor (API de Bukkit): los colores que usa el plug-in.
package org.bukkit;

public enum DyeColor {
	ORANGE, BLUE
}
