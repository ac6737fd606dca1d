// Stand-in for a Minecraft server (no registry serves one): it loads a plug-in jar and plays the host's part.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The host: players, their windows and signs, commands, events and ticks. Its console reads the lines
 * of ../shared/stand-in.md from standard input; tests call the same methods.
 */
public class Server {
	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final World world = new World();
	public final JavaPlugin plugin;
	/** Each task's next tick and period. */
	private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
	private final Map<Player, Block> signs = new LinkedHashMap<>();
	private long tick;

	public final List<String> consoleMessages = new ArrayList<>();
	/** The console: every node, its messages printed as "[console] text". */
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			consoleMessages.add(message);
			System.out.println("[console] " + message);
		}
		public boolean hasPermission(String node) { return true; }
		public String getName() { return "CONSOLE"; }
	};

	/** Loads the plug-in from its jar (or classes folder) and enables it. */
	public Server(File jar, File dataFolder) throws Exception {
		Bukkit.server = this;
		plugin = JavaPlugin.load(jar, dataFolder);
		plugin.onEnable();
	}

	public Collection<Player> online() {
		return players.values().stream().filter(Player::isOnline).toList();
	}

	/** The player of that name; named for the first time, he joins first. */
	public Player player(String name) {
		Player p = players.get(name);
		return p != null ? p : join(name);
	}

	/** The player joins; hasPlayedBefore is false on his first join to this server run. */
	public Player join(String name) {
		Player p = players.get(name);
		if (p == null) players.put(name, p = new Player(name, world));
		else p.playedBefore = true;
		p.online = true;
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	/** Runs a command line such as "/kit a b"; a command that throws tells the sender. */
	public void command(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * A click on a slot of the open window, or of the player's own inventory (own). Unless a handler
	 * cancels it, PICKUP_ALL moves the item to the cursor, PICKUP_HALF half of it, PLACE_ALL puts the
	 * cursor item into the slot.
	 */
	public InventoryClickEvent click(Player p, boolean own, int slot, boolean right) {
		Inventory top = p.getOpenInventory().getTopInventory();
		Inventory clicked = own ? p.getInventory() : top;
		ItemStack item = clicked.getItem(slot);
		InventoryAction action = item != null && right ? InventoryAction.PICKUP_HALF
				: item != null && p.cursor == null ? InventoryAction.PICKUP_ALL
				: item == null && p.cursor != null ? InventoryAction.PLACE_ALL : InventoryAction.NOTHING;
		InventoryClickEvent event = new InventoryClickEvent(p, top, clicked, slot, action);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return event;
		if (action == InventoryAction.PLACE_ALL) {
			clicked.setItem(slot, p.cursor);
			p.cursor = null;
		} else if (action != InventoryAction.NOTHING) {
			int taken = action == InventoryAction.PICKUP_ALL ? item.getAmount() : (item.getAmount() + 1) / 2;
			p.cursor = item.clone();
			p.cursor.setAmount(taken);
			item.setAmount(item.getAmount() - taken);
			clicked.setItem(slot, item.getAmount() > 0 ? item : null);
		}
		return event;
	}

	/** The player places a sign and writes its lines; the lines the event ends with are written on it. */
	public Block sign(Player p, String... written) {
		String[] lines = Arrays.copyOf(written, 4);
		for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
		SignChangeEvent event = new SignChangeEvent(p, lines);
		pluginManager.callEvent(event);
		Block block = new Block(event.getLines());
		signs.put(p, block);
		return block;
	}

	/** The player right-clicks the last sign he placed. */
	public void use(Player p) {
		pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, signs.get(p)));
	}

	public void schedule(BukkitRunnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, period});
	}

	/** Runs n server ticks (20 a second) and the tasks that fall due. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			tick++;
			for (Map.Entry<BukkitRunnable, long[]> task : List.copyOf(tasks.entrySet())) {
				long[] time = task.getValue();
				if (time[0] != tick) continue;
				time[0] += time[1];
				try {
					task.getKey().run();
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			}
		}
	}

	/** "SLOT: MATERIAL xAMOUNT" and the name, lore and enchantments where it has them. */
	public static String format(ItemStack item) {
		String text = item.getType() + " x" + item.getAmount();
		ItemMeta meta = item.getItemMeta();
		if (meta == null) return text;
		if (meta.hasDisplayName()) text += " name=" + meta.getDisplayName();
		if (meta.hasLore()) text += " lore=" + meta.getLore();
		Map<String, Integer> enchants = new LinkedHashMap<>();
		meta.getEnchants().forEach((e, level) -> enchants.put(e.getName(), level));
		if (!enchants.isEmpty()) text += " enchants=" + enchants;
		return text;
	}

	private static void print(Inventory inv) {
		for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) System.out.println(i + ": " + format(inv.getItem(i)));
	}

	/** One console line. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		if (line.isBlank() || line.trim().startsWith("#")) return;
		System.out.println("> " + line.trim());
		switch (w[0]) {
			case "op" -> player(w[1]).op = true;
			case "perm" -> player(w[1]).grant(w[2]);
			case "join" -> join(w[1]);
			case "give" -> {
				Player p = player(w[1]);
				ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
				if (w.length > 4) p.getInventory().setItem(Integer.parseInt(w[4]), item);
				else p.getInventory().addItem(item);
			}
			case "console" -> command(console, line.trim().substring(7));
			case "click" -> {
				boolean own = w[2].equals("inv");
				click(player(w[1]), own, Integer.parseInt(w[own ? 3 : 2]), w[own ? 4 : 3].equals("right"));
			}
			case "sign" -> {
				Block block = sign(player(w[1]), line.trim().substring(line.indexOf(w[1]) + w[1].length()).trim().split("\\|", -1));
				System.out.println("sign: " + String.join(" | ", block.lines));
			}
			case "use" -> use(player(w[1]));
			case "inv" -> {
				Player p = player(w[1]);
				print(p.getInventory());
				if (p.cursor != null) System.out.println("cursor: " + format(p.cursor));
			}
			case "view" -> {
				Player p = player(w[1]);
				System.out.println("window: " + p.getOpenInventory().getTitle());
				print(p.getOpenInventory().getTopInventory());
			}
			case "tick" -> tick(Integer.parseInt(w[1]));
			default -> {
				if (w.length > 1 && w[1].startsWith("/")) command(player(w[0]), line.trim().substring(w[0].length()));
				else System.out.println("Unknown console line: " + line);
			}
		}
	}

	/** java -jar stand-in-server.jar PLUGIN.jar [DATA_FOLDER]: reads console lines until input ends. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), args.length > 1 ? new File(args[1]) : null);
		System.out.println("Enabled " + args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println("Bad line: " + e);
			}
		}
	}
}
