/*
 * Turns a shop chest into a one-user shop screen while it is open and strips that screen again
 * when it closes. On open it asks Utils whether the single or double chest is a shop, refuses
 * extra viewers, reloads prices, and places a sell button in the first slot of the bottom row
 * plus, for permitted players on server shops, a mode toggle in the last slot. On close it removes
 * those buttons and the price data, then moves the last eight chest slots into the player's main
 * inventory or drops them at the player's feet.
 */
package me.drabezo.extremechestshop.listeners;

import java.util.ArrayList;
import java.util.List;

import me.drabezo.extremechestshop.ExtremeChestShop;
import me.drabezo.extremechestshop.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;

/**
 * Clase para cuando se abre o se cierra un cofre de tienda. Todo depende si es predeterminado o del jugador
 */
public class OpenChestListener implements Listener {

	ExtremeChestShop plugin;

	public OpenChestListener(ExtremeChestShop plugin) {
		this.plugin = plugin;
	}


	/**
	 * HIGHEST priority runs after lower-priority handlers, so the setCancelled(false) below
	 * overrides their cancel for shop chests.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerOpenChest(InventoryOpenEvent ev) {
		// Only chest-type inventories are handled; every other container passes through untouched.
		if(ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0) {
			String dueño = null;
			List<HumanEntity> miradores = null;
			if(ev.getInventory().getHolder() instanceof Chest) {
				Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
				dueño = Utils.esTienda(cofre);
				miradores = ev.getInventory().getViewers();
			}
			// For a double chest both halves are checked for a shop, and the viewer list is taken
			// from the left half's inventory.
			if(ev.getInventory().getHolder() instanceof DoubleChest) {
				DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
				Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock();
				Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock();
				dueño = Utils.esTienda(cofreIz, cofreDr);
				miradores = ((DoubleChestInventory) ev.getInventory()).getLeftSide().getViewers();
			}
			if(dueño != null) {
				ev.setCancelled(false);
				// The shop only opens when the viewer list has exactly one entry; any other count
				// cancels the open with a message.
				if(miradores.size() == 1) {
					if(dueño.equalsIgnoreCase("Server")) {
						Player p = (Player) ev.getPlayer();
						// Prices are reloaded into the top inventory before the buttons are
						// placed.
						Utils.reloadPrices(ev.getView().getTopInventory());
						if(p.hasPermission("ecs.*") || p.hasPermission("ecs.createshop.*") || p.hasPermission("ecs.createshop.server")) {
							Inventory inventarioCofre = ev.getInventory();
							Wool color = new Wool(DyeColor.ORANGE);
							ItemStack lana = color.toItemStack();
							ItemMeta metaLana = lana.getItemMeta();
							List<String> loreLana = new ArrayList<String>();
							loreLana.add("Cambiar a modo edicion");
							metaLana.setDisplayName("Modo Tienda");
							metaLana.setLore(loreLana);
							lana.setItemMeta(metaLana);
							// The toggle goes in the last slot, e.g. slot 26 of a 27-slot chest or
							// slot 53 of a 54-slot one.
							inventarioCofre.setItem(inventarioCofre.getSize()-1, lana);
						}
					}
					/*
					 * Metemos boton de vender items
					 */
					Inventory inventarioCofre = ev.getInventory();
					ItemStack cofre = new ItemStack(Material.CHEST);
					ItemMeta metaCofre = cofre.getItemMeta();
					List<String> loreCofre = new ArrayList<String>();
					loreCofre.add("Click aqui para vender tus objetos");
					loreCofre.add(ChatColor.GRAY + "Precio total: " + 0);
					metaCofre.setDisplayName("Vender objetos");
					metaCofre.setLore(loreCofre);
					cofre.setItemMeta(metaCofre);
					// getSize()-9 is the first slot of the bottom row, e.g. slot 18 of a 27-slot
					// chest; the lore's total price starts at 0.
					inventarioCofre.setItem(inventarioCofre.getSize()-9, cofre);
				}else {
					((Player) ev.getPlayer()).sendMessage("Esta tienda esta siendo usada!");
					ev.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Undoes the open handler's changes for any shop chest, whoever closes it.
	 */
	@EventHandler
	public void onPlayerCloseChest(InventoryCloseEvent ev) {
		if(ev.getInventory().getType().compareTo(InventoryType.CHEST) == 0) {
			String dueño = null;
			if(ev.getInventory().getHolder() instanceof Chest) {
				Block cofre = ((Chest) ev.getInventory().getHolder()).getBlock();
				dueño = Utils.esTienda(cofre);
			}
			if(ev.getInventory().getHolder() instanceof DoubleChest) {
				DoubleChest cofreDoble = (DoubleChest) ev.getInventory().getHolder();
				Block cofreIz = ((Chest) cofreDoble.getLeftSide()).getBlock();
				Block cofreDr = ((Chest) cofreDoble.getRightSide()).getBlock();
				dueño = Utils.esTienda(cofreIz, cofreDr);
			}
			if(dueño != null) {
				Inventory inventarioCofre = ev.getView().getTopInventory();
				Utils.deletePricesPlayer((PlayerInventory) ev.getView().getBottomInventory());
				// The last slot is cleared only when Utils.getMode reports a mode for this
				// inventory; otherwise whatever sits there is left alone.
				if(Utils.getMode(inventarioCofre) != null) {
					inventarioCofre.clear(inventarioCofre.getSize()-1);
				}
				inventarioCofre.clear(inventarioCofre.getSize()-9);
				Utils.deletePrices(inventarioCofre);

				PlayerInventory pInv = (PlayerInventory) ev.getView().getBottomInventory();
				int slot;
				// Walks the last eight slots, e.g. 19 to 26 of a 27-slot chest, which is the
				// bottom row after the sell button; each item goes to the first free
				// main-inventory slot or is dropped, and the chest slot is then emptied.
				for(int i = inventarioCofre.getSize()-8; i < inventarioCofre.getSize(); i++) {
					slot = getEmptySlot(pInv);
					if(slot == -1) {
						if(inventarioCofre.getItem(i) != null) {
							// Dropping happens only when no free slot exists and the chest slot
							// holds an item.
							plugin.getServer().getWorld(ev.getPlayer().getWorld().getName()).dropItemNaturally(ev.getPlayer().getLocation(), inventarioCofre.getItem(i));
						}
					}else {
						// An empty chest slot sets null here, which leaves the player's slot
						// empty.
						pInv.setItem(slot, inventarioCofre.getItem(i));
					}
					inventarioCofre.clear(i);	
				}

			}
		}
	}

	/**
	 * Dada un inventario nos retorna la posicion disponible a partir de la segunda fila del primero
	 */
	private int getEmptySlot(PlayerInventory pInv) {
		// Slots 9 to 35 are the player's main storage rows, so hotbar slots 0 to 8 are never
		// filled; -1 means all 27 are occupied.
		for(int i = 9; i <= 35; i++) {
			if(pInv.getItem(i) == null) {
				return i;
			}
		}
		return -1;
	}
}
