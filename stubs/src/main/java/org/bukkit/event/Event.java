// Sustituto de org.bukkit.event.Event (API de Bukkit): todo evento de este sustituto se puede cancelar.
package org.bukkit.event;

public abstract class Event {

	/**
	 * Every event can be cancelled here; in Bukkit only Cancellable events can.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
