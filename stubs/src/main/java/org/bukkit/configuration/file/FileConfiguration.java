// Sustituto de org.bukkit.configuration.file.FileConfiguration (API de Bukkit): claves de primer nivel con valores por defecto.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	/**
	 * deep is ignored: top-level keys only, while Bukkit with deep true adds nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
}
