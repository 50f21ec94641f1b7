/*
 * Handles /geyser for players only, with exactly one argument. start creates a new Geyser for the
 * plugin and starts it at the player, while enable and disable store the geysers boolean and save
 * the config. Console senders get the console_error_message text, players without
 * naturaldisasters.geyser get the permission_error text, and an unknown word reaches the usage
 * message at the end.
 */
package caltaria.commands;

import caltaria.disasters.Geyser;
import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartGeyser implements CommandExecutor {
	private Main plugin;
	public StartGeyser(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("geyser").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(this.plugin.getConfig().getString("console_error_message"));
			return true;
		}
		Player p = (Player)sender;
		if (p.hasPermission("naturaldisasters.geyser")) {
			// This command takes no level, so anything other than a single argument is rejected
			// here.
			if (args.length != 1) {
				p.sendMessage(Utils.chat("&cUsage: /geyser <start,disable,enable>"));
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					Geyser geyser = new Geyser(this.plugin);
					geyser.start(p);
					return true;
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /geyser <start,disable,enable>"));
						return true;
					}
					
					this.plugin.getConfig().set("geysers", true);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&9Water &aand &cLava &aGeysers are now &benabled"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /geyser <start,disable,enable>"));
						return true;
					}
					
					this.plugin.getConfig().set("geysers", false);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&9Water &aand &cLava &aGeysers are now &cdisabled"));
					return true;
				}
			}
		}
		else {
			p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
			return true;
		}
		// Reached only by a single argument that is not start, enable or disable.
		p.sendMessage(Utils.chat("&cUsage: /geyser <start,disable,enable>"));
		return true;
	}
}
