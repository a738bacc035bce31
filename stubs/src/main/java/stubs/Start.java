// Ejemplo de arranque en el servidor sustituto: hace solo la parte del anfitrion.
// Uso: stubs.Start <jar del plug-in>   (carpeta del servidor: run/)
package stubs;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class Start {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
		Server server = new Server(new File("run"));
		server.createWorld("world");
		server.getServicesManager().register(Economy.class, new MemoryEconomy());
		PluginManager plugins = server.getPluginManager();
		// Bukkit's PluginManager has no addPlugin method.
		plugins.enablePlugin(plugins.addPlugin("ExtremeClasses", new ExtremeClasses(), null));
		plugins.enablePlugin(plugins.loadPlugin(new File(args[0])));
	}
}
