package caltaria.commands;

import caltaria.disasters.SoulStorm;
import caltaria.general.Main;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /soulstorm. It is player-only because the soul storm is started for the sending player.
 */
public class StartSoulStorm implements CommandExecutor {
	private Main plugin;
	public StartSoulStorm(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("soulstorm").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(this.plugin.getConfig().getString("console_error_message"));
			return true;
		}
		Player p = (Player)sender;
		if (p.hasPermission("naturaldisasters.soulstorm")) {
			if (args.length < 1 || args.length > 2) {
				p.sendMessage(Utils.chat("&cUsage: /soulstorm <start,disable,enable> [level]"));
				return true;
			}
			else {
				if (args[0].equalsIgnoreCase("start")) {
					// Matching the six digit texts keeps out values like 0, 7 or 01, which also
					// guarantees that parseInt below succeeds.
					if (args.length > 1 && !(args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5") || args[1].equalsIgnoreCase("6"))) {
						p.sendMessage(Utils.chat("&cError level must be #1-6"));
						return true;
					}
					// Without a level, a random one from 1 to 5.
					int level = args.length > 1 ? Integer.parseInt(args[1]) : Utils.random(1, 5);
					// The storm's state is static, so starting one here ends any storm still
					// running and removes its vexes.
					SoulStorm.start(level, p.getWorld());
					return true;
				}
				else if (args[0].equalsIgnoreCase("enable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /soulstorm <start,disable,enable> [level]"));
						return true;
					}
					
					this.plugin.getConfig().set("soulstorms", true);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&3Soul Storms &aare now &benabled"));
					return true;
				}
				else if (args[0].equalsIgnoreCase("disable")) {
					if (args.length > 1) {
						p.sendMessage(Utils.chat("&cUsage: /soulstorm <start,disable,enable> [level]"));
						return true;
					}
					
					// Only the config flag changes here; the running storm's task does not read
					// it, so a storm already going keeps on until its time runs out.
					this.plugin.getConfig().set("soulstorms", false);
					this.plugin.saveConfig();
					sender.sendMessage(Utils.chat("&3Soul Storms &aare now &cdisabled"));
					return true;
				}
			}
		}
		else {
			p.sendMessage(Utils.chat(this.plugin.getConfig().getString("permission_error")));
			return true;
		}
		// Reached when args[0] matches none of the three words.
		p.sendMessage(Utils.chat("&cUsage: /soulstorm <start,disable,enable> [level]"));
		return true;
	}
}
