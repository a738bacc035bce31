// Sustituto de la API de Vault (net.milkbowl.vault.economy.Economy, no disponible aqui): los miembros que llama el plug-in.
package net.milkbowl.vault.economy;

public interface Economy {

	boolean has(String playerName, double amount);

	/**
	 * Void here; in Vault it returns an EconomyResponse.
	 */
	void withdrawPlayer(String playerName, double amount);

	void depositPlayer(String playerName, double amount);

	double getBalance(String playerName);

	String currencyNamePlural();
}
