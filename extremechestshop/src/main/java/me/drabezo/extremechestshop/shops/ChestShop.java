/*
 * Handles clicks in shop chests. A HIGHEST-priority handler toggles the mode item, keeps the sale
 * row and its running total, pays out sales, and sells items to players when the owner is Server.
 * A second handler cancels shift-clicks while a shop chest is open. Apart from the mode toggle,
 * both act only when Utils.esTienda finds an owner for the chest or for either half of a double
 * chest. The bottom row holds the controls: slot size-9 is the sale chest item carrying the total,
 * the slots after it take items to sell, and the mode item sits in the last slot.
 */
package me.drabezo.extremechestshop.shops;

import java.util.List;

import me.drabezo.extremechestshop.ExtremeChestShop;
import me.drabezo.extremechestshop.utils.ShopMode;
import me.drabezo.extremechestshop.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ChestShop implements Listener
{
	ExtremeChestShop plugin;
	
	public ChestShop(ExtremeChestShop plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Runs after the NORMAL-priority shift handler and still runs on events that handler
	 * cancelled. Each branch that moves items cancels the event, so the default click does not
	 * move them a second time.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onPlayerClickChestItem (InventoryClickEvent ev)
	{
		// If it is a chest's inventory
		if (ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0)
		{
			// Raw and local indices differ for every slot of the player's own inventory, so clicks
			// there are skipped.
			if (ev.getRawSlot() == ev.getSlot())
			{
				// Clicked item
				ItemStack itemClickado = ev.getCurrentItem();
				
				if (itemClickado != null)
				{
					// If it is mode item
					if (Utils.isModeItem(itemClickado))
					{
						// This is checked before the owner lookup, so a mode item toggles in any
						// chest inventory.
						ev.setCurrentItem(Utils.toggleMode(itemClickado));
						ev.setCancelled(true);
					}
					// If it is a chest item
					else
					{
						String dueño = null;
						if (ev.getInventory().getHolder() instanceof Chest)
						{
							Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
							dueño = Utils.esTienda(cofre);
						}
						if (ev.getInventory().getHolder() instanceof DoubleChest)
						{
							DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
							Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock();
							Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock();
							dueño = Utils.esTienda(cofreIz, cofreDr);
						}
						
						if (dueño != null)
						{
							// If clicked in unload button
							if (ev.getSlot() == ev.getInventory().getSize()-9)
							{
								Inventory inventarioCofre = ev.getInventory(); 
								// The total is read before the row is cleared. The zero update
								// only rewrites that line in two-decimal form.
								double precioVenta = Utils.getSaleTotalPrice(inventarioCofre);
								Utils.actualizarCofreVenta(inventarioCofre, 0);
								
								Player p = (Player) ev.getWhoClicked();
								ExtremeChestShop.getiConomy().depositPlayer(p.getName(), precioVenta);
								Utils.resetCofreVenta(inventarioCofre);
								// For a 27-slot chest this visits slots 19 to 25 and clears only
								// the items whose price is above zero.
								for(int i = inventarioCofre.getSize()-8; i < inventarioCofre.getSize()-1; i++)
								{
									if(getPrice(inventarioCofre.getItem(i)) > 0)
										inventarioCofre.clear(i);
								}
								// The last slot is cleared unless it holds a mode item.
								if (Utils.getMode(inventarioCofre) == null)
								{
									inventarioCofre.clear(inventarioCofre.getSize()-1);
								}
								p.sendMessage("Has vendido todo por " + ChatColor.GREEN
									+ precioVenta + " " + ChatColor.WHITE 
									+ ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
								p.sendMessage("Tu capital asciende a " + ChatColor.GREEN
								+ ExtremeChestShop.getiConomy()
								.getBalance(p.getName())
								+ " " + ChatColor.WHITE + ExtremeChestShop.getiConomy()
								.currencyNamePlural() + "!");
								
								ev.setCancelled(true);
							}
							// If clicked in the sale row (swap cursor item with slot item)
							else if (ev.getSlot() > ev.getInventory().getSize()-9 && ev.getSlot() < ev.getInventory().getSize())
							{
								ItemStack itemNuevo = ev.getCursor();
								Utils.loadSalePrice(itemNuevo);
								// Example: a cursor stack selling for 6.0 that replaces one at 2.0
								// adds 4.0 to the total. An empty cursor prices at 0, so taking an
								// item out subtracts its value.
								double precioNuevo = getPrice(itemNuevo)-getPrice(ev.getCurrentItem());
								Utils.actualizarCofreVenta(ev.getInventory(), precioNuevo);
								
								Player p = (Player) ev.getWhoClicked();
								ItemStack item = ev.getCurrentItem();
								ev.getInventory().setItem(ev.getSlot(), itemNuevo);
								// The slot's old item loses its price line before it goes to the
								// cursor. updateInventory then resends the inventory so the client
								// shows the manual swap.
								Utils.deletePrices(item);
								p.setItemOnCursor(item);
								ev.setCancelled(true);
								p.updateInventory();
								
							}
							else
							{
								// Get shop mode
								ShopMode mode = Utils.getMode(ev.getInventory());
								ItemStack item = ev.getCurrentItem();
								ItemStack itemNuevo = ev.getCursor();
								Player p = (Player) ev.getWhoClicked();
								
								// Only the Server owner buys or edits here. For any other owner,
								// and in edition mode with an empty cursor, the click is not
								// cancelled and proceeds normally.
								if (dueño.equalsIgnoreCase("Server"))
								{
									// No mode item (buy item)
									if (mode == null)
									{
										buyItem(p, item);
										ev.setCancelled(true);
									}
									// If is shop mode (buy item)
									else if (mode.equals(ShopMode.SHOP))
									{
										buyItem(p, item);
										ev.setCancelled(true);
									}
									// If is Edition mode
									else if (mode.equals(ShopMode.EDITION))
									{
										// If player having an item in his cursor
										if (itemNuevo != null && !itemNuevo.getType().equals(Material.AIR))
										{	
											// Stamps the shop price on the cursor item, then swaps
											// it with the slot's item.
											Utils.loadPrice(itemNuevo);
											ev.getInventory().setItem(ev.getSlot(), itemNuevo);
											p.setItemOnCursor(item);
											ev.setCancelled(true);
											p.updateInventory();
										}
										
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerShiftChestItem(InventoryClickEvent ev)
	{
		// Registered at the default NORMAL priority, so it runs before onPlayerClickChestItem.
		if (ev.isShiftClick())
		{
			if (ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0)
			{
				String dueño = null;
				if (ev.getInventory().getHolder() instanceof Chest)
				{
					Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
					dueño = Utils.esTienda(cofre);
				}
				if (ev.getInventory().getHolder() instanceof DoubleChest)
				{
					DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
					Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock();
					Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock();
					dueño = Utils.esTienda(cofreIz, cofreDr);
				}
				if (dueño != null)
				{
						// The event is cancelled whatever side or slot was clicked, so no
						// shift-move enters or leaves a shop chest.
						ev.setCancelled(true); 
				}
			}
		}
	}
	
	/**
	 * Parses the number after the gray "Se vende por " or "Precio: " prefix of the last lore line.
	 * The prefix must match Utils' wording exactly. For example, "Precio: 12.5" gives 12.5, while
	 * null, air, missing lore or any other last line give 0.0.
	 */
	private double getPrice(ItemStack item)
	{
		if (item != null && !item.getType().equals(Material.AIR) && item.hasItemMeta())
		{
			if (item.getItemMeta().hasLore())
			{
				List<String> lore = item.getItemMeta().getLore();
				// Prices are always written by the plugin as the last lore line
				if (!lore.isEmpty())
				{
					String s = lore.get(lore.size() - 1);
					if (s.startsWith(ChatColor.GRAY + "Se vende por "))
					{
						return Double.parseDouble(s.substring((ChatColor.GRAY + "Se vende por ").length()));
					}
					else if (s.startsWith(ChatColor.GRAY + "Precio: "))
					{
						return Double.parseDouble(s.substring((ChatColor.GRAY + "Precio: ").length()));
					}
				}
			}
		}
		return 0.0;
	}
	
	/**
	 * Checks for a free slot first, then for a nonzero price and enough balance. Only after that
	 * does it withdraw the money, place the item and remove the price line in the player's slot.
	 */
	@SuppressWarnings("deprecation")
	private void buyItem(Player p, ItemStack item)
	{
		PlayerInventory pInv = p.getInventory();
		int slot = getEmptySlot(pInv);
		if (slot != -1)
		{
			double precio = this.getPrice(item);
			
			if ((item != null)
							& !item.getType().equals(Material.AIR))
			{
				if (precio != 0)
				{
					if (ExtremeChestShop.getiConomy().has(p.getName(), precio))
					{
						ExtremeChestShop.getiConomy().withdrawPlayer(p.getName(), precio);
						pInv.setItem(slot, item);
						Utils.deletePrices(pInv.getItem(slot));
						String itemName = item.getItemMeta().getDisplayName();
						// Falls back to the material's enum name when the meta returns no display
						// name.
						if (itemName == null)
						{
							itemName = item.getType().name();
						}
						p.sendMessage("Has comprado "
								+ itemName + ChatColor.WHITE + " por "
								+ ChatColor.GREEN + precio + " " + ChatColor.WHITE 
								+ ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
						p.sendMessage("Te quedan " + ChatColor.GREEN
								+ ExtremeChestShop.getiConomy()
								.getBalance(p.getName()) + " " + ChatColor.WHITE
								+ ExtremeChestShop.getiConomy()
								.currencyNamePlural() + "!");
					}
					else
					{
						p.sendMessage(ChatColor.RED + "No tienes dinero suficiente!");
					}
				}
				else
				{
					p.sendMessage(ChatColor.RED + "Este item no tiene precio. Sacalo o se borrara al cerrar el inventario!");
				}
			}
		}
		else
		{
			p.sendMessage(ChatColor.RED + "Tienes la mochila llena!");
		}
	}
	
	/**
	 * Scans main storage slots 9 to 35, leaving out the hotbar, and returns the first empty one,
	 * or -1 when all are taken.
	 */
	private int getEmptySlot(PlayerInventory pInv)
	{
		for (int i = 9; i <= 35; i++)
		{
			if (pInv.getItem(i) == null)
			{
				return i;
			}
		}
		return -1;
	}
}
