package caltaria.commands;

import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /disasters enable and disable, which set the disasters config flag and save it. With it
 * off, the random timer of TimerCheck stands still.
 */
public class ToggleDisasters implements CommandExecutor {
	private Main plugin;
	public ToggleDisasters(Main plugin) {
		this.plugin = plugin;
		// Taking the command here needs it declared for the plugin, or getCommand gives null and
		// construction fails.
		plugin.getCommand("disasters").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		boolean player = sender instanceof Player;
		if (player && !((Player)sender).hasPermission("naturaldisasters.toggle")) {
			sender.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
		}
		else if (args.length == 1 && args[0].equalsIgnoreCase("enable")) {
			this.plugin.getConfig().set("disasters", true);
			// Saving at once writes the flag to the config file, so it outlasts a restart.
			this.plugin.saveConfig();
			sender.sendMessage(player ? Utils.chat("&6Random disasters &aare now &benabled") : "Random disasters are now enabled");
		}
		else if (args.length == 1 && args[0].equalsIgnoreCase("disable")) {
			this.plugin.getConfig().set("disasters", false);
			this.plugin.saveConfig();
			sender.sendMessage(player ? Utils.chat("&6Random disasters &aare now &cdisabled") : "Random disasters are now disabled");
		}
		else
			sender.sendMessage(player ? Utils.chat("&cUsage: /disasters <enable,disable>") : "Usage: /disasters <enable,disable>");
		// True in every branch, so the server never prints the declared usage as well.
		return true;
	}
}
