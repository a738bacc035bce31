// Sustituto de org.bukkit.event.Listener (API de Bukkit).
package org.bukkit.event;

public interface Listener {
}
