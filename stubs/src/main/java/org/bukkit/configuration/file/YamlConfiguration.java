// Sustituto de org.bukkit.configuration.file.YamlConfiguration (API de Bukkit): lee YAML con SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * @return la configuracion del fichero, vacia si no existe
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		try(InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		}catch(IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		// Bad YAML throws here; Bukkit logs it and returns an empty configuration.
		Map<String, Object> map = new Yaml().load(in);
		if(map != null) {
			config.values.putAll(map);
		}
		return config;
	}
}
