// Sustituto de org.bukkit.Location (API de Bukkit): una posicion en un mundo.
package org.bukkit;

public class Location {

	final World world;
	final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
