/*
 * Handles /blizzard with start, enable or disable and an optional level. start hands
 * Blizzard.start either the level given as 1-6 or a random one, while enable and disable store the
 * blizzards boolean and save the config. Players must hold naturaldisasters.blizzard and see
 * color-coded messages; console senders take the same paths without a permission check and with
 * plain text. An unrecognised first word falls through every branch and produces no message.
 */
package caltaria.commands;

import caltaria.disasters.Blizzard;
import caltaria.general.Main;
import caltaria.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartBlizzard implements CommandExecutor {
	private Main plugin;
	public StartBlizzard(Main plugin) {
		this.plugin = plugin;
		// Binds this executor to blizzard; getCommand returns null if the plugin does not declare
		// that command.
		plugin.getCommand("blizzard").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player)sender;
			if (p.hasPermission("naturaldisasters.blizzard")) {
				// Anything outside one or two arguments gets the usage text before any subcommand
				// is examined.
				if (args.length < 1 || args.length > 2) {
					sender.sendMessage(Utils.chat("&cUsage: /blizzard <start,disable,enable> [level]"));
					return true;
				}
				else {
					if (args[0].equalsIgnoreCase("start")) {
						if (args.length == 2) {
							// Matching the literal strings 1 through 6 guarantees that parseInt
							// succeeds; 0, 7 or 02 give the level error.
							if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
								Blizzard.start(Integer.parseInt(args[1]));
							}
							else {
								p.sendMessage(Utils.chat("&cError level must be #1-6"));
								return true;
							}
						}
						else {
							// Because nextInt(1, 6) excludes 6, an unspecified level is always
							// between 1 and 5.
							int level = ThreadLocalRandom.current().nextInt(1, 6);
							Blizzard.start(level);
						}
					}
					else if (args[0].equalsIgnoreCase("enable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /blizzard <start,disable,enable> [level]"));
							return true;
						}
						
						// The flag is saved straight away, so a restart keeps the enabled or
						// disabled state.
						this.plugin.getConfig().set("blizzards", true);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&9Blizzards &aare now &benabled"));
					}
					else if (args[0].equalsIgnoreCase("disable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /blizzard <start,disable,enable> [level]"));
							return true;
						}
						
						this.plugin.getConfig().set("blizzards", false);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&9Blizzards &aare now &cdisabled"));
					}
				}
			}
			else
				p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
		}
		else {
			// Console senders get the same checks as players but without color codes or a
			// permission test.
			if (args.length < 1 || args.length > 2) {
				sender.sendMessage("Usage: /blizzard <start,disable,enable> [level]");
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
							Blizzard.start(Integer.parseInt(args[1]));
						}
						else {
							sender.sendMessage("Error level must be #1-6");
							return true;
						}
					}
					else {
						int level = ThreadLocalRandom.current().nextInt(1, 6);
						Blizzard.start(level);
					}
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /blizzard <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("blizzards", true);
					this.plugin.saveConfig();
					sender.sendMessage("Blizzards are now enabled");
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /blizzard <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("blizzards", false);
					this.plugin.saveConfig();
					sender.sendMessage("Blizzards are now disabled");
				}
			}
		}
		
		// Every path returns true, so Bukkit never adds its own usage output.
		return true;
	}
}
