// Sustituto de org.bukkit.plugin.java.JavaPlugin (API de Bukkit): carpeta de datos, config.yml y recursos del jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

	private Server server;
	private String name;
	private File dataFolder;
	private URLClassLoader jar;
	private FileConfiguration config;

	public final void init(Server server, String name, File dataFolder, URLClassLoader jar) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
		this.jar = jar;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		// A plain named logger; Bukkit's PluginLogger prefixes messages with the plugin name.
		return Logger.getLogger(name);
	}

	public InputStream getResource(String filename) {
		URL url = jar == null ? null : jar.findResource(filename);
		try {
			return url == null ? null : url.openStream();
		}catch(IOException e) {
			return null;
		}
	}

	/**
	 * config.yml de la carpeta de datos, con el del jar como valores por defecto
	 */
	public FileConfiguration getConfig() {
		if(config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			InputStream defaults = getResource("config.yml");
			if(defaults != null) {
				config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/**
	 * Copia un recurso del jar a la carpeta de datos (si ya existe, solo con replace)
	 */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		if(out.exists() && !replace) {
			// Returns silently; Bukkit logs a warning that the file already exists.
			return;
		}
		try(InputStream in = getResource(path)) {
			if(in == null) {
				throw new IllegalArgumentException("No existe el recurso " + path);
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
