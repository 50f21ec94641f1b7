/*
 * Handles /extremewinds with start, enable or disable plus an optional level. start passes
 * ExtremeWinds.start either the level the sender gave as 1-6 or a random one. enable and disable
 * write the extremewinds boolean to the config and save it. Players need
 * naturaldisasters.extremewinds and receive color-coded text, and console senders run identical
 * logic with no permission check and plain text. If the first argument is none of the three words,
 * no branch matches and nothing is sent.
 */
package caltaria.commands;

import caltaria.disasters.ExtremeWinds;
import caltaria.general.Main;
import caltaria.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartExtremeWinds implements CommandExecutor {
	private Main plugin;
	/**
	 * Registers this instance for extremewinds; an undeclared command would make getCommand return
	 * null here.
	 */
	public StartExtremeWinds(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("extremewinds").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player)sender;
			if (p.hasPermission("naturaldisasters.extremewinds")) {
				// The level argument is optional, so both one and two arguments pass this gate.
				if (args.length < 1 || args.length > 2) {
					sender.sendMessage(Utils.chat("&cUsage: /extremewinds <start,disable,enable> [level]"));
					return true;
				}
				else {
					if (args[0].equalsIgnoreCase("start")) {
						if (args.length == 2) {
							// Only the literal strings 1 to 6 are accepted, which makes the
							// parseInt call safe; values such as 10 or 1.0 get the level error.
							if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
								ExtremeWinds.start(Integer.parseInt(args[1]));
							}
							else {
								p.sendMessage(Utils.chat("&cError level must be #1-6"));
								return true;
							}
						}
						else {
							// nextInt treats 6 as exclusive, so the random level falls in 1 to 5.
							int level = ThreadLocalRandom.current().nextInt(1, 6);
							ExtremeWinds.start(level);
						}
					}
					else if (args[0].equalsIgnoreCase("enable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /extremewinds <start,disable,enable> [level]"));
							return true;
						}
						
						// Setting the key and then calling saveConfig persists the toggle to
						// config.yml immediately.
						this.plugin.getConfig().set("extremewinds", true);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&fExtreme Winds &aare now &benabled"));
					}
					else if (args[0].equalsIgnoreCase("disable")) {
						if (args.length > 1) {
							p.sendMessage(Utils.chat("&cUsage: /extremewinds <start,disable,enable> [level]"));
							return true;
						}
						
						this.plugin.getConfig().set("extremewinds", false);
						this.plugin.saveConfig();
						p.sendMessage(Utils.chat("&fExtreme Winds &aare now &cdisabled"));
					}
				}
			}
			else
				p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
		}
		else {
			// Non-player senders go through the same argument checks, but no permission is
			// required and messages are uncolored.
			if (args.length < 1 || args.length > 2) {
				sender.sendMessage("Usage: /extremewinds <start,disable,enable> [level]");
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
							ExtremeWinds.start(Integer.parseInt(args[1]));
						}
						else {
							sender.sendMessage("Error level must be #1-6");
							return true;
						}
					}
					else {
						int level = ThreadLocalRandom.current().nextInt(1, 6);
						ExtremeWinds.start(level);
					}
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /extremewinds <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("extremewinds", true);
					this.plugin.saveConfig();
					sender.sendMessage("Extreme Winds are now enabled");
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						sender.sendMessage("Usage: /extremewinds <start,disable,enable> [level]");
						return true;
					}
					
					this.plugin.getConfig().set("extremewinds", false);
					this.plugin.saveConfig();
					sender.sendMessage("Extreme Winds are now disabled");
				}
			}
		}
		
		// Always returning true means Bukkit never prints the declared usage in addition to the
		// replies above.
		return true;
	}
}
