// Sustituto de org.bukkit.plugin.RegisteredServiceProvider (API de Bukkit): un proveedor registrado.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
