/*
 * Static helpers for shop chests. Owner lookup reads an adjacent sign and caches the owner as
 * block metadata. Mode lookup and toggling work on the display name of the item in the chest's
 * last slot. Pricing writes, reads and strips one trailing lore line: "Precio: " for the buy price
 * and "Se vende por " for the sale value. The sale chest item at slot size-9 keeps a running
 * "Precio total: " line. Prices come from the ExtremeClasses item data for items with a "Nivel"
 * lore line, and from the plugin's per-material table otherwise.
 */
package me.drabezo.extremechestshop.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drabezo.extremechestshop.ExtremeChestShop;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.metadata.FixedMetadataValue;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class Utils
{
	/**
	 * GET THE SHOP OWNER
	 * 
	 * @param b
	 * @return owner name, or null if the block is not a shop
	 */
	public static String esTienda (Block b)
	{
		// A cached owner from an earlier lookup wins, so once a block is tagged its sign is not
		// read again.
		if (b.hasMetadata("dueño") && b.getMetadata("dueño").size() > 0)
		{
			return (String) b.getMetadata("dueño").get(0).value();
		}
		  
		Block[] bloquesCercanos = new Block[6];
		bloquesCercanos[0] = b.getRelative(BlockFace.UP);
		bloquesCercanos[1] = b.getRelative(BlockFace.DOWN);
		bloquesCercanos[2] = b.getRelative(BlockFace.NORTH);
		bloquesCercanos[3] = b.getRelative(BlockFace.EAST);
		bloquesCercanos[4] = b.getRelative(BlockFace.SOUTH);
		bloquesCercanos[5] = b.getRelative(BlockFace.WEST);
		
		for (Block bloqueActual : bloquesCercanos)
		{
			if (bloqueActual.getType().compareTo(Material.SIGN_POST) == 0
					|| bloqueActual.getType().compareTo(Material.WALL_SIGN) == 0)
			{
				Sign cartel = (Sign) bloqueActual.getState();
				// Attached block
				BlockFace cartelPosicion = ((org.bukkit.material.Sign) cartel
						.getData()).getAttachedFace();

				// Block attached to sign
				if ((cartel.getBlock().getRelative(cartelPosicion)
						.equals(b))
						&& cartel.getLine(0).contains("[eChestShop]"))
				{
					// Reached only when the sign's attached face leads back to b and its first
					// line contains "[eChestShop]". The second line is the owner name, which is
					// cached on b under this plugin.
					b.setMetadata("dueño", new FixedMetadataValue(ExtremeChestShop.getInstance(), cartel.getLine(1)));
					return cartel.getLine(1);
				}
			}
		}
		// No adjacent shop sign means the block is not a shop, and nothing is cached, so the next
		// call searches again.
		return null;
	}

	/**
	 * GET THE SHOP OWNER (DOUBLE CHEST)
	 * 
	 * @param iz
	 * @param dr
	 * @return owner name, or null if the chest is not a shop
	 */
	public static String esTienda (Block iz, Block dr)
	{
		// A cached owner on either block is returned before any sign is read, with iz checked
		// first.
		if (iz.hasMetadata("dueño") && iz.getMetadata("dueño").size() > 0)
		{
			return (String) iz.getMetadata("dueño").get(0).value();
		}
		if (dr.hasMetadata("dueño") && dr.getMetadata("dueño").size() > 0)
		{
			return (String) dr.getMetadata("dueño").get(0).value();
		}
		  
		Block[] bloquesCercanos = new Block[6];
		bloquesCercanos[0] = iz.getRelative(BlockFace.UP);
		bloquesCercanos[1] = iz.getRelative(BlockFace.DOWN);
		bloquesCercanos[2] = iz.getRelative(BlockFace.NORTH);
		bloquesCercanos[3] = iz.getRelative(BlockFace.EAST);
		bloquesCercanos[4] = iz.getRelative(BlockFace.SOUTH);
		bloquesCercanos[5] = iz.getRelative(BlockFace.WEST);
		
		
		// Signs around iz are searched before those around dr, so when both carry a shop sign the
		// owner from iz's sign wins. The owner is cached only on the block whose sign matched.
		for (Block bloqueActual : bloquesCercanos)
		{
			if (bloqueActual.getType().compareTo(Material.SIGN_POST) == 0
					|| bloqueActual.getType().compareTo(Material.WALL_SIGN) == 0)
			{
				Sign cartel = (Sign) bloqueActual.getState();
				// Attached block
				BlockFace cartelPosicion = ((org.bukkit.material.Sign) cartel
						.getData()).getAttachedFace();

				// Block attached to sign
				if ((cartel.getBlock().getRelative(cartelPosicion)
						.equals(iz))
						&& cartel.getLine(0).contains("[eChestShop]"))
				{
					iz.setMetadata("dueño", new FixedMetadataValue(ExtremeChestShop.getInstance(), cartel.getLine(1)));
					return cartel.getLine(1);
				}
			}
		}
		
		bloquesCercanos[0] = dr.getRelative(BlockFace.UP);
		bloquesCercanos[1] = dr.getRelative(BlockFace.DOWN);
		bloquesCercanos[2] = dr.getRelative(BlockFace.NORTH);
		bloquesCercanos[3] = dr.getRelative(BlockFace.EAST);
		bloquesCercanos[4] = dr.getRelative(BlockFace.SOUTH);
		bloquesCercanos[5] = dr.getRelative(BlockFace.WEST);
		
		
		for (Block bloqueActual : bloquesCercanos)
		{
			if (bloqueActual.getType().compareTo(Material.SIGN_POST) == 0
					|| bloqueActual.getType().compareTo(Material.WALL_SIGN) == 0)
			{
				Sign cartel = (Sign) bloqueActual.getState();
				// Attached block
				BlockFace cartelPosicion = ((org.bukkit.material.Sign) cartel
						.getData()).getAttachedFace();

				// Block attached to sign
				if ((cartel.getBlock().getRelative(cartelPosicion)
						.equals(dr))
						&& cartel.getLine(0).contains("[eChestShop]"))
				{
					dr.setMetadata("dueño", new FixedMetadataValue(ExtremeChestShop.getInstance(), cartel.getLine(1)));
					return cartel.getLine(1);
				}
			}
		}
		
		return null;
	}

	/**
	 * Get actual shop mode
	 * 
	 * @param inv
	 * @return shop mode, or null if the last slot holds no mode item
	 */
	public static ShopMode getMode (Inventory inv)
	{
		// Only the exact display names "Modo Tienda" and "Modo Edicion" map to a mode. An empty
		// last slot, an unnamed item or any other name yields null.
		if (inv.getItem(inv.getSize() - 1) != null)
		{
			String modo = inv.getItem(inv.getSize() - 1).getItemMeta()
					.getDisplayName();

			if (modo == null)
			{
				return null;
			}
			else
			{
				if (modo.equals("Modo Tienda"))
					return ShopMode.SHOP;
				else if (modo.equals("Modo Edicion"))
					return ShopMode.EDITION;
			}
		}
		return null;
	}

	/**
	 * Check if is mode item
	 * 
	 * @param item
	 * @return true if the item is named after a shop mode
	 */
	public static boolean isModeItem(ItemStack item)
	{
		// Matches the same two names that getMode recognizes. Items lacking meta or a display name
		// return false.
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName())
		{
			String modo = item.getItemMeta().getDisplayName();

			if (modo.equals("Modo Tienda"))
				return true;
			else if (modo.equals("Modo Edicion"))
				return true;
		}
		return false;
	}

	/**
	 * Returns the wool item for the opposite mode
	 * 
	 * @param item
	 * @return new mode item, or null if the item is no mode item
	 */
	public static ItemStack toggleMode (ItemStack item)
	{
		// The display name shows the current mode and the lore shows the switch it offers. Shop
		// mode becomes blue wool named "Modo Edicion", and edition mode becomes orange wool named
		// "Modo Tienda". The item must have meta, and any other name returns null.
		String modo = item.getItemMeta().getDisplayName();
		ItemStack itemNuevo = null; 
		
			if (modo.equals("Modo Tienda"))
			{
				Wool color = new Wool(DyeColor.BLUE);
				itemNuevo = color.toItemStack();
				ItemMeta metaLana = itemNuevo.getItemMeta();
				List<String> loreLana = new ArrayList<String>();
				loreLana.add("Cambiar a modo tienda");
				metaLana.setDisplayName("Modo Edicion");
				metaLana.setLore(loreLana);
				itemNuevo.setItemMeta(metaLana);
				return itemNuevo;
			}
			else if (modo.equals("Modo Edicion"))
			{
				Wool color = new Wool(DyeColor.ORANGE);
				itemNuevo = color.toItemStack();
				ItemMeta metaLana = itemNuevo.getItemMeta();
				List<String> loreLana = new ArrayList<String>();
				loreLana.add("Cambiar a modo edicion");
				metaLana.setDisplayName("Modo Tienda");
				metaLana.setLore(loreLana);
				itemNuevo.setItemMeta(metaLana);
				return itemNuevo;
			}
			return null;
	}

	/**
	 * Load every item prices
	 * 
	 * @param inv
	 */
	public static void reloadPrices (Inventory inv)
	{
		// Starts at position 0
		int posPapelera;
		ItemStack itemActual = null;
		// The limit is the chest size minus the bottom control row: 18 for a 27-slot chest, 45 for
		// a 54-slot double chest. This way the unload button, the sale row and the mode slot never
		// get a price line.
		if (inv.getHolder() instanceof DoubleChest)
			posPapelera = 45;
		else
			posPapelera = 18;
		for (int i = 0; i < posPapelera; i++)
		{
			itemActual = inv.getItem(i);
			if (itemActual != null && !itemActual.getType().equals(Material.AIR))
			{
				loadPrice(itemActual);
			}
		}
	}

	/**
	 * Load shop price into the item lore
	 * 
	 * @param item
	 */
	public static void loadPrice (ItemStack item)
	{
		boolean esCustom = false;
		double price = 0;
		
		// An item counts as custom when any lore line contains "Nivel". It is then priced from
		// ExtremeClasses by its display name; otherwise it is priced from the plugin's table for
		// its material.
		if (item.hasItemMeta() && item.getItemMeta().hasLore())
		{
			List<String> lore = item.getItemMeta().getLore();
			for (String s : lore)
			{
				if (s.contains("Nivel"))
				{
					esCustom = true;
					break;
				}
			}
		}
		
		if (esCustom)
		{
			String name = item.getItemMeta().getDisplayName();
			// Drops the first two characters of the display name, the length of one ChatColor
			// code, before the lookup.
			name = name.substring(2);
			
			price = ExtremeClasses.getInstance().getItemDataHandler().getItemData(name).getPrice();
		}
		else
		{
			price = ExtremeChestShop.getInstance().getItemPrice(item.getType());
		}
		
		ItemMeta iM = item.getItemMeta();
		List<String> lore = new ArrayList<String>();
		if (iM != null && iM.hasLore())
		{
			lore = iM.getLore();
			// Any trailing "Precio:" or "Se vende por " line is replaced rather than stacked. The
			// new line reads GRAY + "Precio: " + price, for example "Precio: 12.5" for 12.5, which
			// ChestShop.getPrice parses back.
			if (lore.get(lore.size()-1).contains("Precio:"))
			{
				lore.remove(lore.size()-1);
			}
			else if (lore.get(lore.size()-1).contains("Se vende por ")) 
			{
				lore.remove(lore.size()-1);
			}
		}
		// TODO Color and text
		lore.add(ChatColor.GRAY + "Precio: " + price);

		iM.setLore(lore);
		item.setItemMeta(iM);
	}
	
	/**
	 * Load price for selling
	 * 
	 * @param item
	 */
	public static void loadSalePrice (ItemStack item)
	{
		if (!item.getType().equals(Material.AIR))
		{
			boolean esCustom = false;
			double price = 0;
			
			if (item.hasItemMeta() && item.getItemMeta().hasLore())
			{
				List<String> lore = item.getItemMeta().getLore();
				for (String s : lore)
				{
					if (s.contains("Nivel"))
					{
						esCustom = true;
						break;
					}
				}
			}
			
			if (esCustom)
			{
				String name = item.getItemMeta().getDisplayName();
				name = name.substring(2);
				
				price = ExtremeClasses.getInstance().getItemDataHandler().getItemData(name).getPrice();
			}
			else
			{
				price = ExtremeChestShop.getInstance().getItemPrice(item.getType());
			}
			
			// The sale value is the base price times getSaleRelation times the stack size. For
			// example, base 4.0, relation 0.5 and 3 items give "Se vende por 6.0".
			price = price*ExtremeChestShop.getInstance().getSaleRelation();
			
			ItemMeta iM = item.getItemMeta();
			List<String> lore = new ArrayList<String>();
			if (iM != null && iM.hasLore())
			{
				lore = iM.getLore();
				if (lore.get(lore.size()-1).contains("Precio:"))
				{
					lore.remove(lore.size()-1);
				}
				else if (lore.get(lore.size()-1).contains("Se vende por ")) 
				{
					lore.remove(lore.size()-1);
				}
			}
			price = price * item.getAmount();
			// TODO Color and text
			lore.add(ChatColor.GRAY + "Se vende por " + price);

			iM.setLore(lore);
			item.setItemMeta(iM);
		}
		
	}

	/**
	 * Remove price lines from every item; items without one are cleared
	 * 
	 * @param inv
	 */
	public static void deletePrices (Inventory inv)
	{
		// Unlike the ItemStack overload, this also clears every slot whose item has no lore, or
		// whose last lore line is neither a price nor a sale line. i counts slots in getContents
		// order, so clear hits the matching index.
		int i = 0;
		for (ItemStack itemActual : inv.getContents())
		{
			if (itemActual != null && !itemActual.getType().equals(Material.AIR))
			{
				if (itemActual.hasItemMeta() && itemActual.getItemMeta().hasLore())
				{
					ItemMeta iM = itemActual.getItemMeta();
					List<String> lore = iM.getLore();
					if (lore.get(lore.size() - 1).contains("Precio:") || lore.get(lore.size() - 1).contains("Se vende por"))
					{
						lore.remove(lore.size() - 1);
						iM.setLore(lore);
						itemActual.setItemMeta(iM);
					}
					else
					{
						inv.clear(i);
					}
				}
				else
				{
					inv.clear(i);
				}
			}
			i++;
		}
	}
	
	/**
	 * Remove the price line from an item
	 * 
	 * @param itemActual
	 */
	public static void deletePrices (ItemStack itemActual)
	{
		// Strips a trailing price or sale line and never removes the item. Null, air, or lore
		// without such a line leave the item as it is.
		if (itemActual != null && !itemActual.getType().equals(Material.AIR))
		{
			if (itemActual.hasItemMeta() && itemActual.getItemMeta().hasLore())
			{
				ItemMeta iM = itemActual.getItemMeta();
				List<String> lore = iM.getLore();
				if (lore.get(lore.size() - 1).contains("Precio:") || lore.get(lore.size() - 1).contains("Se vende por"))
				{
					lore.remove(lore.size() - 1);
					iM.setLore(lore);
					itemActual.setItemMeta(iM);
				}
			}
		}
	}

	
	/**
	 * Get chest total sale price
	 * 
	 * @param inv
	 * @return total shown on the sale chest item
	 */
	public static double getSaleTotalPrice (Inventory inv)
	{
		// Chest
		ItemStack item = inv.getItem(inv.getSize() - 9);
		
		// Precondition: slot size-9 holds an item whose last lore line contains "total: ". For
		// example, "Precio total: 15.83" gives 15.83.
		List<String> lore = item.getItemMeta().getLore();
		String s = lore.get(lore.size()-1);
		return Double.parseDouble(s.split("total: ")[1]);
	}

	/**
	 * Delete prices from Player Inventory
	 * 
	 * @param inv
	 */
	public static void deletePricesPlayer (Inventory inv)
	{
		// Starts at position 0
		int len = inv.getSize();
		ItemStack itemActual = null;
		// Applies the same stripping as deletePrices(ItemStack) to every slot by index. Unpriced
		// items stay where they are.
		for (int i = 0; i < len; i++)
		{
			itemActual = inv.getItem(i);
			if (itemActual != null && !itemActual.getType().equals(Material.AIR))
			{
				if (itemActual.hasItemMeta())
				{
					if (itemActual.getItemMeta().hasLore())
					{
						ItemMeta iM = itemActual.getItemMeta();
						List<String> lore = iM.getLore();
						if (lore.get(lore.size() - 1).contains("Precio:") || lore.get(lore.size() - 1).contains("Se vende por"))
						{
							lore.remove(lore.size() - 1);
							iM.setLore(lore);
							itemActual.setItemMeta(iM);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds precio, which may be negative, to the total in the last lore line of the sale chest
	 * item at slot size-9. Example: an old "Precio total: 12.5" plus 3.333 gives 15.833, written
	 * as "15.83". "#.##" drops trailing zeros, and Locale.ROOT keeps "." as the separator so
	 * Double.parseDouble can read the value back.
	 */
	public static void actualizarCofreVenta (Inventory inv, double precio)
	{
		DecimalFormat dFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

		// Chest
		ItemStack cofre = inv.getItem(inv.getSize() - 9);
		ItemMeta metaCofre = cofre.getItemMeta();
		List<String> loreCofre = metaCofre.getLore();
		double precioViejo = Double.parseDouble(loreCofre.get(loreCofre.size() - 1).split(": ")[1]);
		loreCofre.remove(loreCofre.size() - 1);

		loreCofre.add(ChatColor.GRAY + "Precio total: " 
					+ dFormat.format(precioViejo + precio));
		metaCofre.setLore(loreCofre);
		cofre.setItemMeta(metaCofre);
		inv.setItem(inv.getSize() - 9, cofre);
	}

	/**
	 * Replaces the total line with "Precio total: 0". Like the update above, it assumes the sale
	 * chest item already has lore.
	 */
	public static void resetCofreVenta (Inventory inv)
	{
		// Chest
		ItemStack cofre = inv.getItem(inv.getSize() - 9);
		ItemMeta metaCofre = cofre.getItemMeta();
		List<String> loreCofre = metaCofre.getLore();
		loreCofre.remove(loreCofre.size() - 1);

		loreCofre.add(ChatColor.GRAY + "Precio total: "
					+ "0");
		metaCofre.setLore(loreCofre);
		cofre.setItemMeta(metaCofre);
		inv.setItem(inv.getSize() - 9, cofre);
	}
}
