// Sustituto del plug-in ExtremeClasses (no disponible aqui): solo los precios de sus objetos, leidos de items.yml en su carpeta de datos.
package rpg.extreme.extremeclasses;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtremeClasses extends JavaPlugin {

	private static ExtremeClasses instance;
	private final ItemDataHandler itemDataHandler = new ItemDataHandler();

	@Override
	public void onEnable() {
		instance = this;
		itemDataHandler.items = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "items.yml"));
	}

	public static ExtremeClasses getInstance() {
		return instance;
	}

	public ItemDataHandler getItemDataHandler() {
		return itemDataHandler;
	}

	public static class ItemDataHandler {

		private FileConfiguration items;

		/**
		 * @return los datos del objeto, o null si items.yml no lo tiene
		 */
		public ItemData getItemData(String name) {
			return items.getKeys(false).contains(name) ? new ItemData(items.getDouble(name, 0)) : null;
		}
	}

	public static class ItemData {

		private final double price;

		ItemData(double price) {
			this.price = price;
		}

		public double getPrice() {
			return price;
		}
	}
}
