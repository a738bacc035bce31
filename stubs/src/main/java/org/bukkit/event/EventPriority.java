// Sustituto de org.bukkit.event.EventPriority (API de Bukkit): orden de llamada, LOWEST primero.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
