package me.drabezo.extremechestshop.shops;

import java.text.DecimalFormat;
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

/**
 * Shop chest layout used here: slot size-9 is the sell button, slots size-8 to size-1 form the
 * sale row, and size-1 also holds the mode item when one exists. Everything above is shop stock.
 */
public class ChestShop implements Listener {

	ExtremeChestShop plugin;
	
	public ChestShop(ExtremeChestShop plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerClickChestItem(InventoryClickEvent ev) {
		// The raw slot equals the slot only in the chest part of the view, so clicks in the
		// player's own inventory are ignored here.
		if ((ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0) && (ev.getRawSlot() == ev.getSlot())) {
			ItemStack itemClickado = ev.getCurrentItem();
			
			// Check if clicked-item's not null.
			if (itemClickado != null) {
				// The mode toggle is handled before the shop lookup.
				if (Utils.isModeItem(itemClickado)) {
					// MODE!
					
					ev.setCurrentItem(Utils.toggleMode(itemClickado));
					ev.setCancelled(true);
				} else {
					// Variables
					String dueño = null;	// Dueño de la tienda
					// The "#.##" format drops trailing zeros and keeps two decimals, e.g. 10.0
					// shows as "10" and 1234.5678 as "1234.57".
					DecimalFormat dFormat = new DecimalFormat("#.##");	// Formato de cantidad de dinero.

					// Comprobar si el cofre es una tienda.
					
					/*
					 * Opciones:
					 * 		Player: Es tienda.
					 * 		Server: Es tienda.
					 * 		NULL: No es tienda.
					 */
					if (ev.getInventory().getHolder() instanceof Chest) {
						// Single and double chests expose different holders, so both cases are
						// checked; for a double chest both halves are passed.
						Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
						
						dueño = Utils.esTienda(cofre);						
					}
					if (ev.getInventory().getHolder() instanceof DoubleChest) {
						DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
						Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock(); //Left-Side
						Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock(); //Right-Side						
						dueño = Utils.esTienda(cofreIz, cofreDr);
					}
					
					// A null owner means the chest is not a shop, and the click goes ahead
					// untouched.
					if (dueño != null) {
						// Si es tienda...
						
						if (ev.getSlot() == ev.getInventory().getSize() - 9) {
							// Se ha clickado el Slot de venta.
							
							// Get inventory
							Inventory inventarioCofre = ev.getInventory();
							
							// Get sale price.
							double precioVenta = Utils.getSaleTotalPrice(inventarioCofre);
							
							// Poner a cero el precio de venta del cofre.
							Utils.actualizarCofreVenta(inventarioCofre, 0.0);
							
							// Variables.
							Player p = (Player) ev.getWhoClicked();
							
							// Deposit player.
							ExtremeChestShop.getiConomy().depositPlayer(p.getName(), precioVenta);
							
							// Reset sale items.
							Utils.resetCofreVenta(inventarioCofre);
							
							// Reset shop-items with price.
							for (int i = inventarioCofre.getSize() - 8; i < inventarioCofre.getSize() - 1; i++) {
								// Loop over shop-slots.
								if (this.getPrice(inventarioCofre.getItem(i)) > 0) {
									// After payment only sale-row items that carry a price are
									// removed; unpriced ones stay. The loop stops at size-2, so
									// the last slot is left to the mode check below.
									inventarioCofre.clear(i);
								}
							}
							
							// Reset SELL-item.
							if (Utils.getMode(inventarioCofre) == null) {
								// Without a mode item the last slot belongs to the sale row and is
								// cleared with no price check.
								inventarioCofre.clear(inventarioCofre.getSize() - 1);
							}
							
							// Notificar resultado.
							p.sendMessage("Has vendido todo por " + ChatColor.GREEN + precioVenta + " " + ChatColor.WHITE + ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
							// The sold total above is printed raw; only the balance goes through
							// the two-decimal format.
							p.sendMessage("Tu capital asciende a " + ChatColor.GREEN + dFormat.format(ExtremeChestShop.getiConomy().getBalance(p.getName())) + " " + ChatColor.WHITE + ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
						
							// Event
							ev.setCancelled(true);
						} else if (ev.getSlot() > ev.getInventory().getSize() - 9 && ev.getSlot() < ev.getInventory().getSize()) {
							// Se ha clickado en los slots de venta.
							
							// Get item that player is wanting to put.
							ItemStack itemNuevo = ev.getCursor();
							
							// Loads price.
							Utils.loadSalePrice(itemNuevo);
							
							// Get price of the new item.
							double precioNuevo = this.getPrice(itemNuevo) - this.getPrice(ev.getCurrentItem());
							
							// Update sale price (Raw)
							Utils.actualizarCofreVenta(ev.getInventory(), precioNuevo);
							
							// Create variables.
							Player p = (Player) ev.getWhoClicked();
							// The old slot item goes back to the cursor with its price lore
							// removed. The running total changes by new price minus old, e.g. a
							// 5.0 item put over a 2.0 item raises it by 3.0.
							ItemStack item = ev.getCurrentItem();
							
							// Slot change.
							ev.getInventory().setItem(ev.getSlot(), itemNuevo);
							
							// Erase price.
							Utils.deletePrices(item);
							
							// Change cursor's item.
							p.setItemOnCursor(item);
							
							// Update inventories.
							ev.setCancelled(true);
							// The slot and cursor were set by hand on a cancelled click, so the
							// client view is refreshed to match.
							p.updateInventory();
						} else {
							// Se ha clickado en la zona de items normales del cofre.
							
							// Modo.
							ShopMode mode = Utils.getMode(ev.getInventory());
							
							ItemStack item = ev.getCurrentItem();
							ItemStack itemNuevo = ev.getCursor();
							
							Player p = (Player) ev.getWhoClicked();
							
							// Administrar items tienda-servidor.
							if (dueño.equalsIgnoreCase("Server")) {
								/*
								 * Modos:
								 * 		(null): NORMAL
								 * 		EDITION
								 * 		SHOP
								 */
								
								if (mode == null) {
									// BUY-MODE DISABLED
									
									// Buy-it.
									this.buyItem(p, item);
									
									// The click is cancelled so the stock is not picked up;
									// buyItem places the item in the buyer's inventory.
									ev.setCancelled(true);
								} else if (mode.equals(ShopMode.SHOP)) {
									// BUY-MODE ENABLED
									
									// Compra
									this.buyItem(p, item);
									
									// Edition mode only acts when the cursor holds a real item.
									// With an empty cursor the click is left uncancelled.
									ev.setCancelled(true);
								} else if (mode.equals(ShopMode.EDITION) && itemNuevo != null && !itemNuevo.getType().equals(Material.AIR)) {
									// EDITION
									
									// Cargar el precio del item...
									Utils.loadPrice(itemNuevo);
									
									// Cambiar.
									ev.getInventory().setItem(ev.getSlot(), itemNuevo);
									// Swap: the cursor item becomes stock with its price loaded,
									// and the old stock goes to the cursor.
									p.setItemOnCursor(item);
									
									ev.setCancelled(true);
									
									// Actualizar
									p.updateInventory();
								}
							}
						}
					}	
				}
			}
		}
	}

	/*
	 * Para evitar el shift click.
	 */
	@EventHandler
	public void onPlayerShiftChestItem(InventoryClickEvent ev) {
		// Shift clicks are cancelled anywhere in a shop view, including the player's own
		// inventory, because no slot is checked.
		if (ev.isShiftClick()) {
			if (ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0) {
				String dueño = null;

				// Comprobar si el cofre es una tienda.
				if (ev.getInventory().getHolder() instanceof Chest) {
					Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
					dueño = Utils.esTienda(cofre);						
				}
				if (ev.getInventory().getHolder() instanceof DoubleChest) {
					DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
					Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock(); //Left-Side
					Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock(); //Right-Side						
					dueño = Utils.esTienda(cofreIz, cofreDr);
				}

				if (dueño != null) {
					ev.setCancelled(true);
				}	
			}
		}
	}

	/*
	 * Consigue el precio escrito en el lore.
	 */
	private double getPrice(ItemStack item) {
		// Reads the price from the lore, and the first line with either marker wins. The text
		// after the marker must be a plain number, e.g. "Precio: 12.5" gives 12.5; anything else
		// makes parseDouble throw.
		if (item != null && !item.getType().equals(Material.AIR) && item.hasItemMeta() && item.getItemMeta().hasLore()) {
			List<String> lore = item.getItemMeta().getLore();

			for (String s : lore) {
				if (s.contains("Se vende por ")) {
					// This takes the text after the first "por ".
					return Double.parseDouble(s.split("por ")[1]);
				} else if (s.contains("Precio: ")) {
					return Double.parseDouble(s.split("Precio: ")[1]);
				}
			}
		}

		// Returns 0 for no item, no lore or no marker, and callers treat 0 as unpriced.
		return 0;
	}

	/*
	 * Comprar el item indicado por parametro.
	 */
	private void buyItem(Player p, ItemStack item) {
		// Slot vacio del inventario o -1
		PlayerInventory pInv = p.getInventory();
		// A free slot is required before the price is even read, so a full inventory reports that
		// first.
		int slot = this.getEmptySlot(pInv);

		if (slot != -1) {
			/*
			 * Comprar el item.
			 */
			double precio = this.getPrice(item);

			if (item != null & !item.getType().equals(Material.AIR)) {	
				// A zero price means unpriced, and such stock cannot be bought.
				if (precio != 0) {
					if (ExtremeChestShop.getiConomy().has(p.getName(), precio)) {
						DecimalFormat dFormat = new DecimalFormat("#.##");
						
						// Money is withdrawn before the item is handed over.
						ExtremeChestShop.getiConomy().withdrawPlayer(p.getName(), precio);
						pInv.setItem(slot, item);						
						Utils.deletePrices(pInv.getItem(slot));
						
						// Informacion de la compra
						String itemName = item.getItemMeta().getDisplayName();
						
						// Falls back to the material name when there is no custom display name.
						if (itemName == null) {
							itemName = item.getType().name();
						}
						
						p.sendMessage("Has comprado " + itemName + ChatColor.WHITE + " por " + ChatColor.GREEN + precio + " " + ChatColor.WHITE + ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
						p.sendMessage("Te quedan " + ChatColor.GREEN + dFormat.format(ExtremeChestShop.getiConomy().getBalance(p.getName())) + " " + ChatColor.WHITE + ExtremeChestShop.getiConomy().currencyNamePlural() + "!");
					} else {
						p.sendMessage(ChatColor.RED + "No tienes dinero suficiente!");
					}
				} else {
					p.sendMessage(ChatColor.RED + "Este item no tiene precio. Sacalo o se borrara al cerrar el inventario!");
				}
			}
		} else {
			p.sendMessage(ChatColor.RED + "Tienes la mochila llena!");
		}
	}

	/*
	 * Obtener el primer slot vacio de los que recoge los items que compramos.
	 */
	private int getEmptySlot(PlayerInventory pInv) {
		// Only the main storage rows, slots 9 to 35, are searched; the hotbar (0 to 8) is never
		// filled.
		for (int i = 9; i <= 35; i++) {
			if (pInv.getItem(i) == null) {
				return i;
			}
		}

		// -1 means no free slot.
		return -1;
	}

}
