/*
 * Lets a player with naturaldisasters.eventmessages, or the console with no permission check,
 * switch disaster broadcasts on or off with one argument, written to the config file at once.
 */
package caltaria.commands;

import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /eventmessages enable and disable, which set the event_broadcast config flag and save it. Every
 * disaster reads it before it broadcasts.
 */
public class EventMessages implements CommandExecutor {
	private Main plugin;
	/**
	 * Binds itself as the executor of the eventmessages command, so that command must be declared
	 * for the plugin or getCommand gives null.
	 */
	public EventMessages(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("eventmessages").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		boolean player = sender instanceof Player;
		if (player && !((Player)sender).hasPermission("naturaldisasters.eventmessages")) {
			sender.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
		}
		else if (args.length == 1 && args[0].equalsIgnoreCase("enable")) {
			this.plugin.getConfig().set("event_broadcast", true);
			this.plugin.saveConfig();
			// Players get & codes turned into colours; the console gets the same words as plain
			// text.
			sender.sendMessage(player ? Utils.chat("&6Event messages &aare now &benabled") : "Event messages are now enabled");
		}
		else if (args.length == 1 && args[0].equalsIgnoreCase("disable")) {
			this.plugin.getConfig().set("event_broadcast", false);
			this.plugin.saveConfig();
			sender.sendMessage(player ? Utils.chat("&6Event messages &aare now &cdisabled") : "Event messages are now disabled");
		}
		else
			sender.sendMessage(player ? Utils.chat("&cUsage: /eventmessages <enable,disable>") : "Usage: /eventmessages <enable,disable>");
		// True in every branch, errors included, so the server never adds the declared usage text
		// of its own.
		return true;
	}
}
