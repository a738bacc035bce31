/*
 * Registers the plugin's four event listeners with Bukkit, passing each the plugin so they can
 * read its config and shared state.
 */
package me.drabezo.extremechestshop.listeners;

import me.drabezo.extremechestshop.ExtremeChestShop;
import me.drabezo.extremechestshop.shops.ChestShop;

import org.bukkit.plugin.PluginManager;

public class ListenersHandler {

	
	ExtremeChestShop plugin;
	
	/**
	 * Registration happens inside the constructor, so each new instance registers every listener
	 * again.
	 */
	public ListenersHandler(ExtremeChestShop plugin) {
		this.plugin = plugin;
		loadListeners();
	}
	/*
	 * Cargamos listeners
	 */
	private void loadListeners() {
		PluginManager plManager = plugin.getServer().getPluginManager();
		plManager.registerEvents(new ShopSignCreation(plugin), plugin);
		plManager.registerEvents(new ShopSignDestruction(plugin), plugin);
		plManager.registerEvents(new OpenChestListener(plugin), plugin);
		plManager.registerEvents(new ChestShop(plugin), plugin);
	}
	
}
