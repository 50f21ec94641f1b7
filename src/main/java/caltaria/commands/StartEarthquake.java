/*
 * Handles /earthquake for players only. start scans straight down from the player's block height
 * for the first non-air block and starts a new Earthquake there with the player, a level and
 * false; if no such block is found at height 1 or above, it tells the player ground is needed.
 * enable and disable store the earthquakes boolean and save the config, and unknown first
 * arguments reach the usage message at the end.
 */
package caltaria.commands;

import caltaria.disasters.Earthquake;
import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartEarthquake implements CommandExecutor {
	private Main plugin;
	public StartEarthquake(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("earthquake").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(this.plugin.getConfig().getString("console_error_message"));
			return true;
		}
		Player p = (Player)sender;
		if (p.hasPermission("naturaldisasters.earthquake")) {
			if (args.length < 1 || args.length > 2) {
				p.sendMessage(Utils.chat("&cUsage: /earthquake <start,disable,enable> [level]"));
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					if (args.length > 1) {
						Location loc = p.getLocation();
						// The level is checked before the downward scan, so a bad level is
						// reported even when there is ground below.
						if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
							// Moves loc from the player's block Y down to 1 one block at a time.
							// For example, standing at Y 64 over solid ground at Y 63 stops on the
							// second step with b at Y 63. The loop ends before 0, so blocks at 0
							// or lower are never checked.
							for (int i = p.getLocation().getBlockY(); i > 0; i--) {
								loc.setY(i);
								Block b = loc.getBlock();
								if (b.getType() != Material.AIR) {
									Earthquake earthquake = new Earthquake(this.plugin, b.getLocation(), p, Integer.parseInt(args[1]), false);
									earthquake.start();
									return true;
								}
							}
							p.sendMessage(Utils.chat("&cMust be ground below you to start earthquake"));
							return true;
						}
						else {
							p.sendMessage(Utils.chat("&cError level must be #1-6"));
							return true;
						}
					}
					else {
						Location loc = p.getLocation();
						for (int i = p.getLocation().getBlockY(); i > 0; i--) {
							loc.setY(i);
							Block b = loc.getBlock();
							if (b.getType() != Material.AIR) {
								// When no level is given, Utils.random(1, 5) picks one, and the
								// same downward scan finds the start block.
								int r = Utils.random(1, 5);
								Earthquake earthquake = new Earthquake(this.plugin, b.getLocation(), p, r, false);
								earthquake.start();
								return true;
							}
						}
						p.sendMessage(Utils.chat("&cMust be ground below you to start earthquake"));
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /earthquake <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("earthquakes", true);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&8Earthquake &aare now &benabled"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /earthquake <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("earthquakes", false);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&8Earthquake &aare now &cdisabled"));
					return true;
				}
			}
		}
		else {
			p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
			return true;
		}
		// Only a first argument other than start, enable or disable gets here.
		p.sendMessage(Utils.chat("&cUsage: /earthquake <start,disable,enable> [level]"));
		return true;
	}
}
