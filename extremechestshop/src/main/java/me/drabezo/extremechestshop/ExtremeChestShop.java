/*
 * Plugin entry point that, when the config's enable flag is true, loads per-material prices from
 * itemsPrices.yml into memory, reads the sale ratio, registers the shop listeners and hooks the
 * ExtremeClasses plugin and a Vault economy provider. Other classes reach this state through the
 * static instance and economy getters, which stay null until onEnable has run with the flag set.
 */
package me.drabezo.extremechestshop;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import me.drabezo.extremechestshop.listeners.ListenersHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class ExtremeChestShop extends JavaPlugin {

	private ListenersHandler listenersHandler;
	private static ExtremeChestShop instance;
	/**
	 * Keyed by material name as written in itemsPrices.yml; getItemPrice looks up Material.name(),
	 * so keys must match the enum names exactly, case included.
	 */
	private HashMap<String, Double> itemsPrices;
	private static ExtremeClasses extremeClasses = null;
	private static Economy iConomy = null;
	private double saleRelation;

	public void onEnable() {
		if(getConfig().getBoolean("enable")) {
			saveDefaultConfig();
			itemsPrices = new HashMap<String, Double>();
			// The bundled default is copied only when no file exists, so edits to an existing
			// prices file survive restarts.
			if(!new File(this.getDataFolder(), "itemsPrices.yml").exists()) {
				saveResource("itemsPrices.yml", false);
			}
			loadPrices();
			instance = this;
			// Falls back to 1 when the key is absent from the config.
			saleRelation = getConfig().getDouble("sale-relation", 1);

			/*
			 * Cargamos listeners
			 */
			listenersHandler = new ListenersHandler(this);

			/*
			 * Enganchamos con extremeClasses
			 */
			extremeClasses = (ExtremeClasses) Bukkit.getPluginManager().getPlugin("ExtremeClasses");

			/*
			 * Enganchamos con vault/iConomy
			 */
			setupEconomy();
		}
	}

	@Override
	public void onDisable() {

	}

	/**
	 * Metodo para enganchar VAULT/ICONOMY
	 */
	private boolean setupEconomy() {
		// Returns true only when Vault has an Economy provider registered; when none is,
		// getiConomy keeps returning null and callers must cope with that.
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			iConomy = economyProvider.getProvider();
		}

		return (iConomy != null);
	}

	public static ExtremeChestShop getInstance() {
		return instance;
	}

	public static Economy getiConomy() {
		return iConomy;
	}
	
	public double getSaleRelation() {
		return saleRelation;
	}


	/**
	 * Reads only top-level keys, one price per material; a key whose value is not a number is
	 * stored as 0.
	 */
	private void loadPrices() {
		FileConfiguration itemsConfig = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "itemsPrices.yml"));
		Set<String> itemsNames = itemsConfig.getKeys(false);
		double price;
		for(String id : itemsNames) {
			price = itemsConfig.getDouble(id, 0);
			itemsPrices.put(id, price);
		}
	}

	/**
	 * Materials without an entry cost 0, e.g. a material missing from itemsPrices.yml yields 0.0
	 * rather than an error.
	 */
	public double getItemPrice(Material mat) {
		double price = 0;
		if(itemsPrices.containsKey(mat.name())) {
			price = itemsPrices.get(mat.name());
		}
		return price;
	}
	
}
