// Sustituto del servidor Bukkit (el anfitrion, no se reconstruye): mundos, plug-ins, servicios y registro.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {

	private final PluginManager pluginManager;
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, World> worlds = new HashMap<String, World>();

	/**
	 * @param folder carpeta del servidor: los plug-ins guardan sus datos en folder/plugins/<nombre>
	 */
	public Server(File folder) {
		pluginManager = new PluginManager(this, new File(folder, "plugins"));
		// Each call replaces it; Bukkit.setServer refuses a second server.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}
}
