// Sustituto de org.bukkit.plugin.PluginManager (API de Bukkit): carga de plug-ins y reparto de eventos.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final Server server;
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

	public PluginManager(Server server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/**
	 * Carga el plug-in de un jar (o carpeta de clases) segun su plugin.yml
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		return addPlugin((String) description.get("name"), plugin, loader);
	}

	/**
	 * Añade un plug-in ya creado; loader da sus recursos (puede ser null)
	 */
	public JavaPlugin addPlugin(String name, JavaPlugin plugin, URLClassLoader loader) {
		plugin.init(server, name, new File(pluginsFolder, name), loader);
		plugins.put(name, plugin);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		server.getLogger().info("Enabling " + plugin.getName());
		// There is no enabled check, so a second call runs onEnable again; Bukkit skips it.
		plugin.onEnable();
		server.getLogger().info(plugin.getName() + " enabled");
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Public methods only; Bukkit also registers non-public handler methods.
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
		// Ordenados por prioridad, LOWEST primero (orden estable)
		handlers.sort(Comparator.comparing((Entry<Listener, Method> h) -> h.getValue().getAnnotation(EventHandler.class).priority()));
	}

	/**
	 * Llama a cada manejador del evento por orden de prioridad, LOWEST primero
	 */
	public void callEvent(Event event) {
		for(Entry<Listener, Method> h : handlers) {
			if(h.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					h.getValue().invoke(h.getKey(), event);
				}catch(Exception e) {
					server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
				}
			}
		}
	}
}
