/*
 * Guards the breaking of shop chests and shop signs by permission. A chest carrying "dueño"
 * metadata loses it when a permitted player breaks it and cannot be broken by anyone else. A sign
 * whose lines contain eChestShop and Server, broken by a permitted player, empties, unmarks and
 * breaks the chest it is attached to.
 */
package me.drabezo.extremechestshop.listeners;

import me.drabezo.extremechestshop.ExtremeChestShop;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/*
 * Clase que gestiona la destruccion del cartel/tienda
 */
public class ShopSignDestruction implements Listener {


	ExtremeChestShop plugin;
	boolean protect;

	public ShopSignDestruction(ExtremeChestShop plugin) {
		this.plugin = plugin;
		protect = plugin.getConfig().getBoolean("protected-shops");
	}

	@EventHandler
	public void onPlayerDestroyShopSign(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if(e.getBlock().getType().compareTo(Material.CHEST) == 0) {
			Block cofre = e.getBlock();
			if(cofre.hasMetadata("dueño")) {
				if(p.hasPermission("ecs.*") || p.hasPermission("ecs.createshop.*") || p.hasPermission("ecs.createshop.server")) {
					cofre.removeMetadata("dueño", plugin);
				}else {
					p.sendMessage(ChatColor.RED + "No tienes permisos para destruir esta tienda.");
					e.setCancelled(true);
				}
			}
		}

		// The sign checks use contains, so the green colour code added when the sign was created
		// still matches.
		if(e.getBlock().getType().compareTo(Material.SIGN_POST) == 0 || e.getBlock().getType().compareTo(Material.WALL_SIGN) == 0) {

			Sign cartel = (Sign) e.getBlock().getState();
			if(cartel.getLine(0).contains("eChestShop") && cartel.getLine(1).contains("Server")) {
				if(p.hasPermission("ecs.*") || p.hasPermission("ecs.createshop.*") || p.hasPermission("ecs.createshop.server")) { 

					Chest cofre = (Chest) e.getBlock().getRelative(((org.bukkit.material.Sign) e.getBlock().getState().getData()).getAttachedFace()).getState();
					// The chest inventory is cleared before breakNaturally, so the shop's contents
					// are destroyed rather than dropped.
					cofre.getBlockInventory().clear();
					cofre.removeMetadata("dueño", ExtremeChestShop.getInstance());
					cofre.getBlock().breakNaturally();
					p.sendMessage("Tienda destruida!");
				}else {
					p.sendMessage(ChatColor.RED + "No tienes permisos para destruir esta tienda.");
					e.setCancelled(true);
				}
			}

		}
	}

}
