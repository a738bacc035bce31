// Sustituto de org.bukkit.Bukkit (API de Bukkit, no disponible aqui): acceso estatico al servidor sustituto.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
