/*
 * Handles /cavein for players only, and console senders get the console_error_message text from
 * the config. start builds a new CaveIn for the plugin and starts it at the player with a level
 * given as 1-6 or picked by Utils.random(1, 5). enable and disable store the caveins boolean and
 * save the config. A first argument other than these three words falls through to the usage
 * message at the end.
 */
package caltaria.commands;

import caltaria.disasters.CaveIn;
import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartCaveIn implements CommandExecutor {
	private Main plugin;
	public StartCaveIn(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("cavein").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			// Unlike the player messages, this text is sent without passing through Utils.chat.
			sender.sendMessage(this.plugin.getConfig().getString("console_error_message"));
			return true;
		}
		Player p = (Player)sender;
		if (p.hasPermission("naturaldisasters.cavein")) {
			if (args.length < 1 || args.length > 2) {
				p.sendMessage(Utils.chat("&cUsage: /cavein <start,disable,enable> [level]"));
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					if (args.length > 1) {
						// An exact match on the strings 1 to 6 keeps parseInt from throwing on the
						// next lines.
						if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6")) {
							// A fresh CaveIn is created for each command, and start receives the
							// player who issued it.
							CaveIn cavein = new CaveIn(this.plugin);
							cavein.start(p, Integer.parseInt(args[1]));
							return true;
						}
						else {
							p.sendMessage(Utils.chat("&cError level must be #1-6"));
							return true;
						}
					}
					else {
						int r = Utils.random(1, 5);
						CaveIn cavein = new CaveIn(this.plugin);
						cavein.start(p, r);
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /cavein <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("caveins", true);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&7CaveIns &aare now &benabled"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /cavein <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("caveins", false);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&7CaveIns &aare now &cdisabled"));
					return true;
				}
			}
		}
		else {
			p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
			return true;
		}
		// Reached only when the first argument is not start, enable or disable, since each of
		// those branches returns.
		p.sendMessage(Utils.chat("&cUsage: /cavein <start,disable,enable> [level]"));
		return true;
	}
}
