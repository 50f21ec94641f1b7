/*
 * Handles /acidstorm with one of start, enable or disable and an optional level. start calls
 * AcidStorm.start with a level the sender gives as 1-6 or, when it is omitted, a random one;
 * enable and disable write the acidstorms boolean to the config and save it. Players need
 * naturaldisasters.acidstorm and get color-coded replies, and console senders run the same
 * branches with no permission check and plain messages. A first argument other than the three
 * words matches no branch and ends with no reply.
 */
package caltaria.commands;

import caltaria.disasters.AcidStorm;
import caltaria.general.Main;
import caltaria.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartAcidStorm implements CommandExecutor {
	private Main plugin;
	/**
	 * Registers this instance for acidstorm; the command must be declared by the plugin or
	 * getCommand returns null.
	 */
	public StartAcidStorm(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("acidstorm").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player)sender;
			if (p.hasPermission("naturaldisasters.acidstorm")) {
				// One or two arguments are allowed because only start takes a level, and enable
				// and disable reject a second argument further down.
				if (args.length < 1 || args.length > 2) {
					sender.sendMessage(Utils.chat("&cUsage: /acidstorm <start,disable,enable> [level]"));
					return true;
				}
				else {
					if (args[0].equalsIgnoreCase("start")) {
						if (args.length == 2) {
							// Only the exact strings 1 to 6 pass, so Integer.parseInt cannot
							// throw; inputs such as 01, 7 or -1 get the level error instead.
							if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
								AcidStorm.start(Integer.parseInt(args[1]));
							}
							else {
								p.sendMessage(Utils.chat("&cError level must be #1-6"));
								return true;
							}
						}
						else {
							// The upper bound of nextInt is exclusive, so a random storm gets
							// level 1 to 5, and level 6 is reached only by naming it.
							int level = ThreadLocalRandom.current().nextInt(1, 6);
							AcidStorm.start(level);
						}
					}
					else if (args[0].equalsIgnoreCase("enable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /acidstorm <start,disable,enable> [level]"));
							return true;
						}
						
						// set changes the in-memory config and saveConfig writes it to config.yml,
						// so the toggle lasts across restarts.
						this.plugin.getConfig().set("acidstorms", true);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&aAcid Storms &aare now &benabled"));
					}
					else if (args[0].equalsIgnoreCase("disable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /acidstorm <start,disable,enable> [level]"));
							return true;
						}
						
						this.plugin.getConfig().set("acidstorms", false);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&aAcid Storms &aare now &cdisabled"));
					}
				}
			}
			else
				p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
		}
		else {
			// The console branch mirrors the player branch with uncolored messages and no
			// permission check.
			if (args.length < 1 || args.length > 2) {
				sender.sendMessage("Usage: /acidstorm <start,disable,enable> [level]");
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
							AcidStorm.start(Integer.parseInt(args[1]));
						}
						else {
							sender.sendMessage("Error level must be #1-6");
							return true;
						}
					}
					else {
						int level = ThreadLocalRandom.current().nextInt(1, 6);
						AcidStorm.start(level);
					}
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /acidstorm <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("acidstorms", true);
					this.plugin.saveConfig();
					sender.sendMessage("Acid Storms are now enabled");
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /acidstorm <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("acidstorms", false);
					this.plugin.saveConfig();
					sender.sendMessage("Acid Storms are now disabled");
				}
			}
		}
		
		// Returning true stops Bukkit from showing the command's declared usage on top of the
		// messages sent above.
		return true;
	}
}
