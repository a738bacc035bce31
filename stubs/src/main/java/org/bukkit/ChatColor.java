// Sustituto de org.bukkit.ChatColor (API de Bukkit): se escribe como '§' y su codigo.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
