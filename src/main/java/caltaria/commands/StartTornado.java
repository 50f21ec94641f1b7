package caltaria.commands;

import caltaria.disasters.Tornado;
import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Handles /tornado. It is player-only because the tornado is started for the sending player.
 */
public class StartTornado implements CommandExecutor {
	// Speed, number of blocks and time in ticks of each level's tornado, as TimerCheck gives them.
	private static final double[] SPEED = { .1, .15, .2, .25, .3, .3 };
	/**
	 * Indexed by level - 1: a level 3 tornado gets speed .2, 70 blocks and 400 ticks, twenty
	 * seconds at the usual 20 ticks a second.
	 */
	private static final int[] BLOCKS = { 30, 50, 70, 90, 200, 400 };
	private static final long[] TIME = { 200L, 300L, 400L, 500L, 1000L, 2000L };
	private Main plugin;
	public StartTornado(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("tornado").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(this.plugin.getConfig().getString("console_error_message"));
			return true;
		}
		Player p = (Player)sender;
		if (p.hasPermission("naturaldisasters.tornado")) {
			if (args.length < 1 || args.length > 2) {
				p.sendMessage(Utils.chat("&cUsage: /tornado <start,disable,enable> [level]"));
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					// Only the six digit texts pass, so parseInt cannot throw and level - 1 stays
					// inside the six-entry tables.
					if (args.length > 1 && !(args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6"))) {
						p.sendMessage(Utils.chat("&cError level must be #1-6"));
						return true;
					}
					// Without a level, a random one from 1 to 5.
					int level = args.length > 1 ? Integer.parseInt(args[1]) : Utils.random(1, 5);
					Location loc = p.getLocation();
					// The tornado starts at the first block below the player that is not AIR, of
					// that block's type, with the figures the random timer gives each level.
					for (int i = p.getLocation().getBlockY(); i > 0; i--) {
						// loc is moved down one block a step; the loop stops above Y 0, so Y 0
						// itself is never tested.
						loc.setY(i);
						Block b = loc.getBlock();
						if (b.getType() != Material.AIR) {
							Utils.broadcast(this.plugin, level, "&fTornado " + Utils.startingAt(loc, p));
							// spawnTornado normalises this vector, so only its direction counts; z
							// runs 10 to 100 and is always positive, and the -.5 gives the path a
							// slight downward slope.
							Vector vec = new Vector(Utils.random(1, 360), -.5, Utils.random(10, 100));
							// The data byte is always 0 and spew is on, and levels 5 and 6 also
							// blow up the ground along the path.
							Tornado.spawnTornado(this.plugin, loc, b.getType(), (byte) 0, vec, SPEED[level - 1],
									BLOCKS[level - 1], TIME[level - 1], true, level >= 5);
							return true;
						}
					}
					// Reached when every block from the player's height down to Y 1 is air.
					p.sendMessage(Utils.chat("&cMust be ground below you to start tornado"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /tornado <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("tornados", true);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&fTornados &aare now &benabled"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /tornado <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("tornados", false);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&fTornados &aare now &cdisabled"));
					return true;
				}
			}
		}
		else {
			p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
			return true;
		}
		p.sendMessage(Utils.chat("&cUsage: /tornado <start,disable,enable> [level]"));
		return true;
	}
}
