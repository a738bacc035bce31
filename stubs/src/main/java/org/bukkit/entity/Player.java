// Sustituto de org.bukkit.entity.Player (API de Bukkit): permisos, mensajes recibidos y acciones sobre bloques.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;

public class Player extends HumanEntity {

	private final List<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private String displayName, playerListName;

	public Player(World world, String name, String... permissions) {
		super(world, name);
		this.permissions = Arrays.asList(permissions);
		displayName = playerListName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		playerListName = name;
	}

	public boolean hasPermission(String permission) {
		// Exact match only; Bukkit also weighs op status and permission defaults.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + getName() + "] " + message);
	}

	/**
	 * Mensajes recibidos (solo del anfitrion)
	 */
	public List<String> getMessages() {
		return messages;
	}

	/**
	 * Empty here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	/**
	 * Escribe un cartel: lanza SignChangeEvent y, si no se cancela, sus lineas quedan en el cartel
	 */
	public SignChangeEvent writeSign(Block cartel, String... lineas) {
		String[] cuatro = {"", "", "", ""};
		System.arraycopy(lineas, 0, cuatro, 0, lineas.length);
		SignChangeEvent ev = new SignChangeEvent(cartel, this, cuatro);
		Bukkit.getPluginManager().callEvent(ev);
		if(!ev.isCancelled()) {
			Sign escrito = (Sign) cartel.getState();
			for(int i = 0; i < 4; i++) {
				escrito.setLine(i, ev.getLine(i));
			}
		}
		return ev;
	}

	/**
	 * Rompe un bloque: lanza BlockBreakEvent y, si no se cancela, el bloque se rompe
	 */
	public BlockBreakEvent breakBlock(Block bloque) {
		BlockBreakEvent ev = new BlockBreakEvent(bloque, this);
		Bukkit.getPluginManager().callEvent(ev);
		if(!ev.isCancelled()) {
			bloque.breakNaturally();
		}
		return ev;
	}
}
