/*
 * Checks signs whose first line reads [eChestShop] as they are written, and either formats them as
 * a server shop or breaks the sign and cancels the change with an error. Only a second line of
 * "Server" can succeed: the writer needs one of the shop permissions, and the sign must be
 * attached to an ordinary, empty chest that Utils does not already report as a shop. A blank
 * second line is rejected because personal shops are not enabled.
 */
package me.drabezo.extremechestshop.listeners;

import me.drabezo.extremechestshop.ExtremeChestShop;
import me.drabezo.extremechestshop.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Sign;

/*
 * Clase que gestiona la creacion del cartel de tiendas
 */
public class ShopSignCreation implements Listener{

	ExtremeChestShop plugin;
	
	public ShopSignCreation(ExtremeChestShop plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerPlaceShopSign(SignChangeEvent event) {
		// Only the first two lines are read, and both are compared case-insensitively, so
		// "[echestshop]" and "server" also match.
		String[] lineas = {event.getLine(0), event.getLine(1)};
		Player p = event.getPlayer();

		/*
		 * Linea 1. eChestShop
		 * Linea 2. TIPO (Hasta ahora solo "Server" operativa)
		 */

		if(lineas[0].equalsIgnoreCase("[eChestShop]")) {

			/*
			 * Tiendas personales
			 */
			if(lineas[1].isEmpty()) {
				p.sendMessage(ChatColor.RED + "Tiendas personales no habilitadas");
				// Each rejection both drops the sign as an item and cancels the text change.
				event.getBlock().breakNaturally();
				event.setCancelled(true);
			}

			else	

				/*
				 * Tiendas de Server
				 */
				if(lineas[1].equalsIgnoreCase("Server")) {

					/*
					 * Aseguramos que tiene permisos
					 */

					if(p.hasPermission("ecs.*") || p.hasPermission("ecs.createshop.*") || p.hasPermission("ecs.createshop.server")) {

						/* 
						 * Aseguramos que esta pegada a un Cofre
						 */
						Block posibleCofre = event.getBlock().getRelative(((Sign) event.getBlock().getState().getData()).getAttachedFace());
						// Trapped chests are tested first and refused with their own message; any
						// other non-chest block falls through to the generic error below.
						if(posibleCofre.getType().compareTo(Material.TRAPPED_CHEST) == 0) {
							p.sendMessage(ChatColor.RED + "ERROR: No se puede usar un cofre trampa!");
							event.getBlock().breakNaturally();
							event.setCancelled(true);
						}
						
						else if(posibleCofre.getType().compareTo(Material.CHEST) == 0) {
							/*
							 * Aseguramos que el cofre no es una tienda
							 */
							if(Utils.esTienda(posibleCofre) == null) {
								Chest cofre = (Chest) posibleCofre.getState();
								/*
								 * Aseguramos que el cofre esta vacio antes de crear la tienda
								 */
								boolean vacio = true;
								// The loop keeps iterating after an item is found but stops
								// testing once vacio is false; null and AIR slots both count as
								// empty.
								for(ItemStack item : cofre.getInventory().getContents()) {
									if(vacio) {
										if(item != null) {
											if(item.getType().compareTo(Material.AIR) != 0) {
												vacio = false;
											}
										}
									}
									
								}
								if(vacio) {
									// Rewrites the tag in dark green and the type with fixed
									// casing, e.g. "SERVER" becomes "Server", which the
									// destruction listener's contains checks then match.
									event.setLine(0, ChatColor.DARK_GREEN + "[eChestShop]");
									event.setLine(1, "Server");
								}else {
									p.sendMessage(ChatColor.RED + "ERROR: El cofre tiene que estar vacio");
									event.getBlock().breakNaturally();
									event.setCancelled(true);
								}
							}

							else {
								p.sendMessage(ChatColor.RED + "ERROR: Este cofre ya es una tienda!");
								event.getBlock().breakNaturally();
								event.setCancelled(true);
							}
						}	

						else {
							p.sendMessage(ChatColor.RED + "ERROR: Este cartel tiene que ir pegado a un cofre vacio");
							event.getBlock().breakNaturally();
							event.setCancelled(true);
						}
					}else {
						p.sendMessage(ChatColor.RED + "No tienes permisos para crear una tienda de Server");
						event.getBlock().breakNaturally();
						event.setCancelled(true);
					}



				}else {
					p.sendMessage(ChatColor.RED + "Error en la linea 2. Dejala en blanco para crear tu tienda");
					event.getBlock().breakNaturally();
					event.setCancelled(true);
				}	
		}
	}
}
