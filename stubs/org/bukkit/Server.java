// Stand-in for the Minecraft server's Bukkit API (stubs/): the one server that loads CaltaRia, written for this project.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in named by plugin.yml, enables it, and keeps its worlds, players, scheduler,
 * events and commands. Its console reads one command a line and prints every chat line.
 */
public class Server {
	private final File pluginsFolder;
	private final String pluginName;
	private final JavaPlugin plugin;
	private final List<World> worlds = Arrays.asList(new World("world", World.Environment.NORMAL, Biome.PLAINS),
			new World("world_nether", World.Environment.NETHER, Biome.NETHER_WASTES));
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final List<String> chat = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			chat("console", message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** Loads and enables the plug-in, its data folder under pluginsFolder. */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder) throws IOException, ReflectiveOperationException {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		for (String name : ((Map<String, Object>) description.get("commands")).keySet())
			commands.put(name, new Command(name));
		// onEnable runs straight after construction with no onLoad call first, unlike Bukkit,
		// which calls onLoad before onEnable.
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public File getPluginFolder() {
		return new File(pluginsFolder, pluginName);
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds)
			if (world.getName().equals(name))
				return world;
		return null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public long getCurrentTick() {
		return scheduler.getCurrentTick();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Every chat line so far, as printed: "to: text", without colour codes. */
	public List<String> getChat() {
		return chat;
	}

	public void chat(String to, String message) {
		String line = to + ": " + message.replaceAll(ChatColor.COLOR_CHAR + ".", "");
		chat.add(line);
		System.out.println(line);
	}

	public int broadcastMessage(String message) {
		chat("all", message);
		return players.size();
	}

	public Player join(String name, World world, double x, double y, double z) {
		Player player = new Player(name, new Location(world, x, y, z));
		world.addEntity(player);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName());
		player.remove();
	}

	/** A player's death fires PlayerDeathEvent, broadcasts its message and respawns the player; any other entity is gone. */
	public void kill(LivingEntity entity) {
		if (entity instanceof Player) {
			PlayerDeathEvent event = new PlayerDeathEvent((Player) entity, ((Player) entity).getName() + " died");
			pluginManager.callEvent(event);
			if (event.getDeathMessage() != null)
				broadcastMessage(event.getDeathMessage());
			// Unlike the game, where a dead player stays dead until it respawns, here the player
			// is back at 20 health at once, where it fell.
			entity.setHealth(20);
		} else {
			entity.remove();
		}
	}

	/** A typed line such as "/geyser start": a player's goes through PlayerCommandPreprocessEvent first. */
	public void dispatch(CommandSender sender, String line) {
		if (sender instanceof Player)
			pluginManager.callEvent(new PlayerCommandPreprocessEvent((Player) sender, line));
		String[] words = line.substring(1).trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null)
			sender.sendMessage("Unknown command");
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void fill(World world, int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
		for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
			for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
				for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
					world.setType(x, y, z, type);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			scheduler.tick();
	}

	/** Each player's world, block position, velocity and health; each world's storm, changed blocks and other entities. */
	public String look() {
		StringBuilder out = new StringBuilder();
		for (Player p : players.values()) {
			Location l = p.getLocation();
			out.append(String.format("player %s %s %d %d %d velocity %.2f %.2f %.2f health %.1f%n", p.getName(), p.getWorld().getName(),
					l.getBlockX(), l.getBlockY(), l.getBlockZ(), p.getVelocity().getX(), p.getVelocity().getY(), p.getVelocity().getZ(), p.getHealth()));
		}
		for (World world : worlds) {
			Map<String, double[]> kinds = new TreeMap<>();
			for (Entity e : world.getEntities()) {
				if (!(e instanceof Player)) {
					double[] sum = kinds.computeIfAbsent(e.getType().name(), k -> new double[4]);
					sum[0]++;
					sum[1] += e.getLocation().getBlockX();
					sum[2] += e.getLocation().getBlockY();
					sum[3] += e.getLocation().getBlockZ();
				}
			}
			out.append("world " + world.getName() + " storm " + world.hasStorm() + " blocks " + world.countChanges() + " entities {");
			for (Map.Entry<String, double[]> kind : kinds.entrySet()) {
				double[] s = kind.getValue();
				out.append(String.format(" %s=%d at %.0f %.0f %.0f", kind.getKey(), (int) s[0], s[1] / s[0], s[2] / s[0], s[3] / s[0]));
			}
			out.append(" }").append(System.lineSeparator());
		}
		return out.toString();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** One console line; false once it is "stop". */
	public boolean console(String line) {
		String[] w = line.trim().split("\\s+");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		if (w[0].isEmpty())
			return true;
		if (w[0].equals("stop"))
			return false;
		if (w[0].startsWith("/"))
			dispatch(console, line.trim());
		else if (w[0].equals("join") && w.length == 2)
			join(w[1], worlds.get(0), 0, 64, 0);
		else if (w[0].equals("join") && w.length == 6 && getWorld(w[2]) != null)
			join(w[1], getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
		else if (w[0].equals("tick") && w.length == 2)
			tick(Integer.parseInt(w[1]));
		else if (w[0].equals("look"))
			System.out.print(look());
		else if (w[0].equals("fill") && w.length == 9 && getWorld(w[1]) != null)
			fill(getWorld(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]),
					Integer.parseInt(w[6]), Integer.parseInt(w[7]), Material.valueOf(w[8].toUpperCase()));
		else if (players.containsKey(w[0]) && w.length > 1 && w[1].startsWith("/"))
			dispatch(players.get(w[0]), line.trim().substring(w[0].length()).trim());
		else if (p != null && w[0].equals("quit"))
			quit(p);
		else if (p != null && w[0].equals("op"))
			p.setOp(true);
		else if (p != null && w[0].equals("kill"))
			p.damage(p.getHealth());
		else
			System.out.println("Unknown console line (join NAME [WORLD X Y Z], quit/op/kill NAME, fill WORLD X1 Y1 Z1 X2 Y2 Z2 MATERIAL, tick N, NAME /command, /command, look, stop): " + line);
		return true;
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				if (!server.console(line))
					break;
			} catch (RuntimeException e) {
				System.out.println("An internal error occurred while running: " + line + " (" + e + ")");
			}
		}
		server.stop();
	}
}
