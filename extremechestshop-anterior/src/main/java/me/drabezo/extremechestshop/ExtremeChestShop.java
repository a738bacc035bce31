/*
 * Bukkit plugin entry point that, when the config's "enable" flag is set and Vault reports an
 * Economy provider, loads per-material prices from itemsPrices.yml, reads the sale ratio and
 * registers the listeners. Other classes reach this state through the static getInstance and
 * getiConomy and the instance getters, so they only return values after onEnable has finished that
 * path.
 */
package me.drabezo.extremechestshop;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import me.drabezo.extremechestshop.listeners.ListenersHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class ExtremeChestShop extends JavaPlugin {

	// Listeners
	private ListenersHandler listenersHandler;	

	// Plugin instance
	private static ExtremeChestShop instance;
	
	// HashMap con los precios de cada item
	private HashMap<String, Double> itemsPrices;
	
	// Extreme classes
	private static ExtremeClasses extremeClasses = null;
	
	// Dinero
	private static Economy iConomy = null;

	// Relacion precio-venta
	private double saleRelation;


	// ### PLUGIN ###

	@Override
	public void onEnable() {
		// Comprobar si ESTE PLUGIN está ENCENDIDO.
		if (this.getConfig().getBoolean("enable")) {
			// Without an economy provider none of the setup below runs, so the instance, price map
			// and listeners stay unset.
			if (this.setupEconomy()) {
				// Archivos / configuraciones
				this.saveDefaultConfig();
				
				this.itemsPrices = new HashMap<String, Double>();
				
				// The bundled file is copied only when absent, so a server's edited prices are
				// never overwritten.
				if (!(new File(this.getDataFolder(), "itemsPrices.yml").exists())) {
					this.saveResource("itemsPrices.yml", false);
				}
				this.loadPrices();

				// Extreme Chest Shop instance
				ExtremeChestShop.instance = this;
				
				// Falls back to 1 when "sale-relation" is missing.
				this.saleRelation = this.getConfig().getDouble("sale-relation", 1);


				// Handlers
				this.listenersHandler = new ListenersHandler(this);
				
				// Holds null when no plugin named "ExtremeClasses" is loaded.
				ExtremeChestShop.extremeClasses = (ExtremeClasses) Bukkit.getPluginManager().getPlugin("ExtremeClasses"); 
			}			
		} else {
			// No activo.
			this.getLogger().info(ChatColor.RED + "ERROR LOADING EXTREME CHEST SHOP!: You need Vault and some economy plugin in order to use ExtremeChestShop!");
		}
	}

	@Override
	public void onDisable() {

	}
	
	// Obtener el proveedor de economia.
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			iConomy = economyProvider.getProvider();
		}

		// Reports success only when a provider actually resolved.
		return (iConomy != null);
	}

	/*
	 * Metodos de acceso necesarios 
	 */

	// ### INSTANCE ###

	public static ExtremeChestShop getInstance() {
		return ExtremeChestShop.instance;
	}

	// ### IECONOMY ###

	public static Economy getiConomy() {
		return iConomy;
	}
	
	// ### SALE RELATION ###
	
	public double getSaleRelation() {
		return this.saleRelation;
	}
	
	// ### ITEM PRICES ###
	
	private void loadPrices() {
		FileConfiguration itemsConfig = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "itemsPrices.yml"));
		
		// Only top-level keys are read, so each entry is one material name mapped to a number,
		// e.g. "STONE: 2.5".
		Set<String> itemsNames = itemsConfig.getKeys(false);

		for (String id: itemsNames) {
			// A key whose value is not numeric is stored as 0.0.
			double price = itemsConfig.getDouble(id, 0.0);
			this.itemsPrices.put(id, price);
		}
	}
	
	public double getItemPrice(Material mat) {
		double price = 0.0;
		
		// The lookup uses the exact enum name and is case-sensitive, so "stone" never matches
		// STONE; unlisted materials cost 0.0.
		if (this.itemsPrices.containsKey(mat.name())) {
			price = this.itemsPrices.get(mat.name());
		}
		
		return price;
	}
}
