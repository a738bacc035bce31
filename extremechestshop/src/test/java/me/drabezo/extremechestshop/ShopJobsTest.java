package me.drabezo.extremechestshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rpg.extreme.extremeclasses.ExtremeClasses;
import stubs.MemoryEconomy;

/**
 * Cada trabajo de la tienda en el servidor sustituto: el plug-in se carga por su plugin.yml
 * y cada accion es el evento del anfitrion
 */
public class ShopJobsTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private World mundo;
	private MemoryEconomy economia;
	private Player admin, cliente;
	private Block cofre, cartel;
	private final Locale idioma = Locale.getDefault();

	@Before
	public void arrancar() throws Exception {
		// Constructing the server also sets the static Bukkit.server, which
		// Bukkit.getPluginManager() and every player action use; calling arrancar() again replaces
		// it.
		Server server = new Server(carpeta.getRoot());
		mundo = server.createWorld("world");
		economia = new MemoryEconomy();
		server.getServicesManager().register(Economy.class, economia);
		escribir("plugins/ExtremeClasses/items.yml", "Espada: 250");
		PluginManager plugins = server.getPluginManager();
		plugins.enablePlugin(plugins.addPlugin("ExtremeClasses", new ExtremeClasses(), null));
		plugins.enablePlugin(plugins.loadPlugin(new File("target/classes")));
		admin = new Player(mundo, "Admin", "ecs.createshop.server");
		cliente = new Player(mundo, "Cliente");
		// Su cuenta es la de su nombre de acceso, no la de su apodo
		cliente.setDisplayName(ChatColor.GREEN + "Apodo");
		cliente.setPlayerListName(ChatColor.GREEN + "Apodo");
		cofre = mundo.getBlockAt(0, 64, 0);
		cofre.setType(Material.CHEST);
		// NORTH has offset (0,0,-1), so a sign at (0,64,1) facing NORTH leans on (0,64,0), the
		// chest.
		cartel = mundo.getBlockAt(0, 64, 1);
		cartel.setSign(BlockFace.NORTH);
	}

	@After
	public void restaurarIdioma() {
		// Locale.setDefault is JVM-wide; without this the Spanish locale set by
		// venderPonerQuitarYCobrar would carry over into later tests.
		Locale.setDefault(idioma);
	}

	/** Otro plug-in que protege todos los cofres */
	public static class Proteccion implements Listener {
		/**
		 * Cancels every open at LOW priority; the test expects a plain chest to stay blocked while
		 * the shop still opens.
		 */
		@EventHandler(priority = EventPriority.LOW)
		public void alAbrir(InventoryOpenEvent ev) {
			ev.setCancelled(true);
		}
	}

	private void escribir(String fichero, String texto) throws Exception {
		File f = new File(carpeta.getRoot(), fichero);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes("UTF-8"));
	}

	/** Crea la tienda de Server con un diamante en el hueco 0 */
	private Inventory tienda() {
		// The sign goes up before the diamond is added, because shop creation is refused on a
		// chest that is not empty.
		admin.writeSign(cartel, "[eChestShop]", "Server");
		Inventory inv = ((Chest) cofre.getState()).getInventory();
		inv.setItem(0, new ItemStack(Material.DIAMOND));
		return inv;
	}

	private static List<String> lore(ItemStack item) {
		return item.getItemMeta().getLore();
	}

	private static String ultimaLinea(ItemStack item) {
		List<String> lore = lore(item);
		return lore.get(lore.size() - 1);
	}

	private static String ultimoMensaje(Player p) {
		return p.getMessages().get(p.getMessages().size() - 1);
	}

	@Test
	public void arranqueEscribeFicherosYLeePreciosDeLaCarpetaDeDatos() throws Exception {
		File datos = ExtremeChestShop.getInstance().getDataFolder();
		assertTrue(new File(datos, "config.yml").exists());
		assertTrue(new File(datos, "itemsPrices.yml").exists());
		assertEquals(100, ExtremeChestShop.getInstance().getItemPrice(Material.DIAMOND), 0);

		escribir("plugins/ExtremeChestShop/itemsPrices.yml", "DIAMOND: 40");
		escribir("plugins/ExtremeChestShop/config.yml", "enable: true\nsale-relation: 0.25");
		// Setup runs again on the same temporary folder, so new plug-in instances read the files
		// just written: the diamond now costs 40 and the sale relation is 0.25.
		arrancar();
		assertEquals(40, ExtremeChestShop.getInstance().getItemPrice(Material.DIAMOND), 0);
		assertEquals(0.25, ExtremeChestShop.getInstance().getSaleRelation(), 0);
	}

	@Test
	public void creaTiendaDeServer() {
		assertFalse(admin.writeSign(cartel, "[eChestShop]", "Server").isCancelled());
		Sign s = (Sign) cartel.getState();
		assertEquals(ChatColor.DARK_GREEN + "[eChestShop]", s.getLine(0));
		assertEquals("Server", s.getLine(1));
	}

	private void rechazo(Player p, String linea2, String mensaje) {
		// Each rejection leaves the block as AIR, so the wall sign is put back, with blank lines,
		// before every attempt.
		cartel.setSign(BlockFace.NORTH);
		assertTrue(p.writeSign(cartel, "[eChestShop]", linea2).isCancelled());
		assertEquals(Material.AIR, cartel.getType());
		assertEquals(ChatColor.RED + mensaje, ultimoMensaje(p));
	}

	@Test
	public void rechazaCartelesNoValidos() {
		rechazo(cliente, "Server", "No tienes permisos para crear una tienda de Server");
		rechazo(admin, "", "Tiendas personales no habilitadas");
		rechazo(admin, "Jugador", "Error en la linea 2. Dejala en blanco para crear tu tienda");
		cofre.setType(Material.TRAPPED_CHEST);
		rechazo(admin, "Server", "ERROR: No se puede usar un cofre trampa!");
		cofre.setType(Material.STONE);
		rechazo(admin, "Server", "ERROR: Este cartel tiene que ir pegado a un cofre vacio");
		// setType gives the block a new, empty 27-slot inventory, so the stone put in slot 5 is
		// its only item.
		cofre.setType(Material.CHEST);
		((Chest) cofre.getState()).getInventory().setItem(5, new ItemStack(Material.STONE));
		rechazo(admin, "Server", "ERROR: El cofre tiene que estar vacio");
		((Chest) cofre.getState()).getInventory().clear();
		// WEST has offset (-1,0,0), so a sign at (1,64,0) facing WEST also leans on the chest;
		// that makes it a shop and the next attempt hits the duplicate check.
		Block otroCartel = mundo.getBlockAt(1, 64, 0);
		otroCartel.setSign(BlockFace.WEST);
		admin.writeSign(otroCartel, "[eChestShop]", "Server");
		rechazo(admin, "Server", "ERROR: Este cofre ya es una tienda!");
	}

	@Test
	public void abrirTiendaPonePreciosBotonDeVentaYModo() {
		Inventory inv = tienda();
		admin.openInventory(inv);
		assertEquals(ChatColor.GRAY + "Precio: 100.0", ultimaLinea(inv.getItem(0)));
		assertEquals("Vender objetos", inv.getItem(18).getItemMeta().getDisplayName());
		assertEquals(ChatColor.GRAY + "Precio total: 0", ultimaLinea(inv.getItem(18)));
		assertEquals("Modo Tienda", inv.getItem(26).getItemMeta().getDisplayName());

		assertNull(cliente.openInventory(inv));
		assertEquals("Esta tienda esta siendo usada!", ultimoMensaje(cliente));
		assertEquals(1, inv.getViewers().size());

		admin.closeInventory();
		cliente.openInventory(inv);
		// Opened by the client, who has no permissions, the shop shows no mode button in slot 26.
		assertNull(inv.getItem(26));

		cliente.closeInventory();
		Bukkit.getPluginManager().registerEvents(new Proteccion(), ExtremeChestShop.getInstance());
		Block normal = mundo.getBlockAt(5, 64, 5);
		normal.setType(Material.CHEST);
		assertNull(cliente.openInventory(((Chest) normal.getState()).getInventory()));
		// The shop still opens despite Proteccion, while the plain chest just before gave null.
		assertNotNull(cliente.openInventory(inv));
	}

	@Test
	public void cartelDePieEncimaDelCofre() {
		cartel.setType(Material.AIR);
		cartel = mundo.getBlockAt(0, 65, 0);
		// DOWN has offset (0,-1,0), so a standing sign at (0,65,0) rests on the chest at (0,64,0).
		cartel.setSign(BlockFace.DOWN);
		Inventory inv = tienda();
		cliente.openInventory(inv);
		assertEquals(ChatColor.GRAY + "Precio: 100.0", ultimaLinea(inv.getItem(0)));
		cliente.closeInventory();
		assertTrue(cliente.breakBlock(cartel).isCancelled());
		assertEquals(Material.SIGN_POST, cartel.getType());
	}

	@Test
	public void tiendaDeCofreDobleYObjetoPropioDeExtremeClasses() {
		// (1,64,0) is EAST of the shop chest; Chest.getInventory finds it and joins both, the shop
		// chest as left side, so 27 + 27 = 54 slots.
		mundo.getBlockAt(1, 64, 0).setType(Material.CHEST);
		Inventory inv = tienda();
		ItemStack espada = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta meta = espada.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Espada");
		meta.setLore(Arrays.asList("Nivel 5"));
		espada.setItemMeta(meta);
		inv.setItem(44, espada);
		admin.openInventory(inv);
		assertEquals(54, inv.getSize());
		// Slot 44 is in the neighbour chest's half; 250 comes from ExtremeClasses' items.yml for
		// the green "Espada" and follows the "Nivel 5" line.
		assertEquals(ChatColor.GRAY + "Precio: 250.0", ultimaLinea(inv.getItem(44)));
		assertEquals("Vender objetos", inv.getItem(45).getItemMeta().getDisplayName());
		assertEquals("Modo Tienda", inv.getItem(53).getItemMeta().getDisplayName());
	}

	@Test
	public void comprar() {
		Inventory inv = tienda();
		economia.depositPlayer("Cliente", 150);
		cliente.openInventory(inv);
		assertTrue(cliente.click(0, false).isCancelled());
		assertEquals(50, economia.getBalance("Cliente"), 0);
		assertEquals(Material.DIAMOND, cliente.getInventory().getItem(9).getType());
		assertFalse(cliente.getInventory().getItem(9).hasItemMeta());
		assertEquals(Material.DIAMOND, inv.getItem(0).getType());
		assertTrue(cliente.getMessages().get(0).startsWith("Has comprado DIAMOND"));
	}

	@Test
	public void rechazosDeCompra() {
		Inventory inv = tienda();
		inv.setItem(1, new ItemStack(Material.DIAMOND_SWORD));
		cliente.openInventory(inv);
		// The client starts with a balance of 0, below the diamond's price of 100.
		cliente.click(0, false);
		assertEquals(ChatColor.RED + "No tienes dinero suficiente!", ultimoMensaje(cliente));
		economia.depositPlayer("Cliente", 500);
		cliente.click(1, false);
		assertEquals(ChatColor.RED + "Este item no tiene precio. Sacalo o se borrara al cerrar el inventario!", ultimoMensaje(cliente));
		for(int i = 9; i <= 35; i++) {
			cliente.getInventory().setItem(i, new ItemStack(Material.STONE));
		}
		cliente.click(0, false);
		assertEquals(ChatColor.RED + "Tienes la mochila llena!", ultimoMensaje(cliente));
		assertEquals(500, economia.getBalance("Cliente"), 0);
	}

	@Test
	public void venderPonerQuitarYCobrar() {
		// Spanish uses a decimal comma, yet the totals below are expected with a dot, so this
		// checks they do not follow the default locale.
		Locale.setDefault(new Locale("es", "ES"));
		Inventory inv = tienda();
		cliente.openInventory(inv);
		cliente.setItemOnCursor(new ItemStack(Material.BREAD, 4));
		cliente.click(19, false);
		assertEquals(ChatColor.GRAY + "Se vende por 10.0", ultimaLinea(inv.getItem(19)));
		assertEquals(ChatColor.GRAY + "Precio total: 10", ultimaLinea(inv.getItem(18)));
		assertEquals(Material.AIR, cliente.getItemOnCursor().getType());

		cliente.click(19, false);
		assertEquals(Material.BREAD, cliente.getItemOnCursor().getType());
		assertFalse(cliente.getItemOnCursor().hasItemMeta());
		assertEquals(ChatColor.GRAY + "Precio total: 0", ultimaLinea(inv.getItem(18)));

		// The breads go back, total 10 again, then one stone in slot 20 adds 0.5: 10 + 0.5 = 10.5.
		cliente.click(19, false);
		cliente.setItemOnCursor(new ItemStack(Material.STONE));
		cliente.click(20, false);
		assertEquals(ChatColor.GRAY + "Precio total: 10.5", ultimaLinea(inv.getItem(18)));
		// Slot 18 is the sell button: the client is paid the total, offered items are removed and
		// the total resets to 0.
		cliente.click(18, false);
		assertEquals(10.5, economia.getBalance("Cliente"), 0);
		assertNull(inv.getItem(19));
		assertEquals(ChatColor.GRAY + "Precio total: 0", ultimaLinea(inv.getItem(18)));
	}

	@Test
	public void editarCambiaModoYColocaObjetos() {
		Inventory inv = tienda();
		admin.openInventory(inv);
		admin.click(26, false);
		assertEquals("Modo Edicion", inv.getItem(26).getItemMeta().getDisplayName());
		admin.setItemOnCursor(new ItemStack(Material.IRON_INGOT));
		// In edit mode the click is a normal swap: the ingot enters slot 0 priced at 20.0 and the
		// diamond comes to the cursor.
		admin.click(0, false);
		assertEquals(ChatColor.GRAY + "Precio: 20.0", ultimaLinea(inv.getItem(0)));
		assertEquals(Material.DIAMOND, admin.getItemOnCursor().getType());

		admin.click(26, false);
		assertEquals("Modo Tienda", inv.getItem(26).getItemMeta().getDisplayName());
		economia.depositPlayer("Admin", 20);
		admin.click(0, false);
		assertEquals(0, economia.getBalance("Admin"), 0);
		assertEquals(Material.IRON_INGOT, admin.getInventory().getItem(9).getType());
	}

	@Test
	public void cerrarQuitaPreciosYDevuelveLaVenta() {
		Inventory inv = tienda();
		admin.openInventory(inv);
		ItemStack conPrecio = inv.getItem(0).clone();
		admin.getInventory().setItem(0, conPrecio);
		admin.setItemOnCursor(new ItemStack(Material.BREAD));
		admin.click(19, false);
		admin.closeInventory();
		assertFalse(inv.getItem(0).hasItemMeta());
		assertFalse(admin.getInventory().getItem(0).hasItemMeta());
		assertNull(inv.getItem(18));
		assertNull(inv.getItem(19));
		assertNull(inv.getItem(26));
		// The unsold bread returns to the admin's slot 9 without its sale lore, and the buttons in
		// slots 18 and 26 are gone.
		assertEquals(Material.BREAD, admin.getInventory().getItem(9).getType());
		assertFalse(admin.getInventory().getItem(9).hasItemMeta());
	}

	@Test
	public void cerrarConMochilaLlenaSueltaLaVenta() {
		Inventory inv = tienda();
		for(int i = 9; i <= 35; i++) {
			cliente.getInventory().setItem(i, new ItemStack(Material.STONE));
		}
		cliente.openInventory(inv);
		cliente.setItemOnCursor(new ItemStack(Material.BREAD));
		cliente.click(20, false);
		cliente.closeInventory();
		assertNull(inv.getItem(20));
		// World.getDrops records each dropItemNaturally call, so one drop means only the bread was
		// dropped.
		assertEquals(1, mundo.getDrops().size());
		assertEquals(Material.BREAD, mundo.getDrops().get(0).getType());
	}

	@Test
	public void shiftClicEnTiendaSeCancela() {
		cliente.openInventory(tienda());
		// Raw slot 32 lies past the 27 chest slots, in the player's part of the view; a
		// shift-click there is cancelled.
		assertTrue(cliente.click(27 + 5, true).isCancelled());
	}

	@Test
	public void romperCartelConPermisoDestruyeLaTienda() {
		tienda();
		assertFalse(admin.breakBlock(cartel).isCancelled());
		assertEquals(Material.AIR, cofre.getType());
		assertEquals(Material.AIR, cartel.getType());
		assertEquals("Tienda destruida!", ultimoMensaje(admin));
		// The shop's stock, the diamond, must not be dropped when the shop is destroyed.
		for(ItemStack suelto : mundo.getDrops()) {
			assertFalse(suelto.getType() == Material.DIAMOND);
		}
	}

	@Test
	public void romperTiendaSinPermisoSeCancela() {
		Inventory inv = tienda();
		assertTrue(cliente.breakBlock(cartel).isCancelled());
		assertEquals(ChatColor.RED + "No tienes permisos para destruir esta tienda.", ultimoMensaje(cliente));
		// The chest is broken only after the client has opened and closed the shop, and must still
		// be protected then.
		cliente.openInventory(inv);
		cliente.closeInventory();
		assertTrue(cliente.breakBlock(cofre).isCancelled());
		assertEquals(Material.CHEST, cofre.getType());
		assertEquals(Material.WALL_SIGN, cartel.getType());
	}
}
