// Sustituto de org.bukkit.plugin.ServicesManager (API de Bukkit): un proveedor por servicio.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	/**
	 * Replaces any earlier provider, unlike Bukkit, which keeps all by priority.
	 */
	public <T> void register(Class<T> service, T provider) {
		providers.put(service, new RegisteredServiceProvider<T>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) providers.get(service);
	}
}
