// Proveedor de economia sustituto (el que Vault daria en un servidor): cuentas en memoria por nombre de jugador.
package stubs;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

public class MemoryEconomy implements Economy {

	private final Map<String, Double> cuentas = new HashMap<String, Double>();

	@Override
	public boolean has(String playerName, double amount) {
		return getBalance(playerName) >= amount;
	}

	/**
	 * Short funds change nothing silently; Vault reports failure via EconomyResponse.
	 */
	@Override
	public void withdrawPlayer(String playerName, double amount) {
		if(has(playerName, amount)) {
			cuentas.put(playerName, getBalance(playerName) - amount);
		}
	}

	@Override
	public void depositPlayer(String playerName, double amount) {
		cuentas.put(playerName, getBalance(playerName) + amount);
	}

	@Override
	public double getBalance(String playerName) {
		return cuentas.containsKey(playerName) ? cuentas.get(playerName) : 0;
	}

	@Override
	public String currencyNamePlural() {
		return "monedas";
	}
}
