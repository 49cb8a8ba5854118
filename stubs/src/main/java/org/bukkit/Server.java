// Stand-in for the Minecraft server (stubs/): one world held in memory, one plugin loaded from its jar (or
// classes folder), and the console that ../shared/STANDIN.md specifies. Start: java -jar standin.jar <plugin jar>
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager(logger);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final String name;
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}
	};

	/** As a test starts it: what the console prints is handed back by run. */
	public Server(File pluginJar, File root) throws Exception {
		this(pluginJar, root, null);
	}

	/** Loads the plugin, gives it the data folder root/plugins/<name>/ and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File pluginJar, File root, PrintStream printTo) throws Exception {
		this.out = printTo != null ? printTo : new PrintStream(printed, true, StandardCharsets.UTF_8);
		Bukkit.server = this;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() },
				Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		name = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + name), loader.findResource("config.yml"));
		logger.info("Enabling " + name);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
			line = in.readLine();
		while (server.line(line == null ? "stop" : line));
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	/** Types the lines into the console, as a test drives it, and returns what they printed. */
	public String run(String... lines) {
		printed.reset();
		for (String line : lines)
			line(line);
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** Runs one console line, then one tick; stop disables the plugin and returns false. */
	public boolean line(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				logger.info("Disabling " + name);
				plugin.onDisable();
				return false;
			case "join":
				boolean op = w.length > 2 && w[2].equals("op");
				players.put(w[1], new Player(w[1], op, new Location(world, 0, 64, 0), out));
				logger.info(w[1] + " joined the game");
				break;
			case "move":
				player(w[1]).teleport(new Location(world, number(w[2]), number(w[3]), number(w[4])));
				break;
			case "hold":
				player(w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2]), 1));
				break;
			case "perm":
				player(w[1]).addPermission(w[2]);
				break;
			case "block":
				Block block = block(w, 1);
				block.setType(Material.valueOf(w[4]));
				block.setData(w.length > 5 ? Byte.parseByte(w[5]) : 0);
				break;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
				break;
			case "use":
				pluginManager.callEvent(new PlayerInteractEntityEvent(player(w[1]), entity(w[2])));
				break;
			case "exit":
				Player rider = player(w[1]);
				if (!(rider.getVehicle() instanceof Vehicle ridden))
					throw new IllegalArgumentException(w[1] + " rides nothing");
				if (!pluginManager.callEvent(new VehicleExitEvent(ridden)).isCancelled())
					rider.leaveVehicle();
				break;
			case "hit":
				player(w[1]);
				if (!(entity(w[2]) instanceof Vehicle vehicle))
					throw new IllegalArgumentException(w[2] + " is no vehicle");
				// One hit fires VehicleDamageEvent and, if that is not cancelled,
				// VehicleDestroyEvent at once; in Bukkit the destroy event comes only once a
				// vehicle's damage has added up enough, or when a creative player hits it.
				if (!pluginManager.callEvent(new VehicleDamageEvent(vehicle)).isCancelled()
						&& !pluginManager.callEvent(new VehicleDestroyEvent(vehicle)).isCancelled())
					vehicle.remove();
				break;
			case "quit":
				Player quitting = player(w[1]);
				pluginManager.callEvent(new PlayerQuitEvent(quitting));
				quitting.remove();
				players.remove(w[1]);
				logger.info(w[1] + " left the game");
				break;
			case "die":
				// die only raises PlayerDeathEvent: the player is neither killed nor respawned,
				// whereas a real death does both.
				pluginManager.callEvent(new PlayerDeathEvent(player(w[1])));
				break;
			case "as":
				dispatch(player(w[1]), line.trim().split("\\s+", 3)[2]);
				break;
			case "list":
				for (Entity entity : world.getEntities())
					out.println(entity.describe());
				break;
			default:
				if (!w[0].startsWith("/"))
					throw new IllegalArgumentException("unknown line");
				dispatch(console, line.trim().substring(1));
			}
		} catch (RuntimeException e) {
			out.println("Error: " + line + ": " + e);
		}
		// The scheduler advances one tick per console line, so scheduled tasks move only as lines
		// arrive, whereas a real server ticks on its own about twenty times a second.
		scheduler.tick();
		return true;
	}

	private static double number(String text) {
		return Double.parseDouble(text);
	}

	private Block block(String[] w, int at) {
		return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private Entity entity(String number) {
		for (Entity entity : world.getEntities())
			if (String.valueOf(entity.getEntityId()).equals(number))
				return entity;
		throw new IllegalArgumentException("no entity " + number);
	}

	/** As a server does it: unknown command, usage when onCommand returns false, internal error when it throws. */
	private void dispatch(CommandSender sender, String text) {
		String[] w = text.split("\\s+");
		String label = w[0].toLowerCase();
		Map<String, Object> command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(label), w[0], Arrays.copyOfRange(w, 1, w.length)))
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", w[0]));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + w[0] + "' in plugin " + name, e);
		}
	}
}
