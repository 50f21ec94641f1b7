/*
 * Handles /mintimer, which sets the minimum timer both in the static TimerCheck.MinTime field,
 * where it applies at once, and under the min_timer config key, which is written to disk. Players
 * need disasters.timer and get color-coded replies, while other senders skip the permission check
 * and get plain text.
 */
package caltaria.commands;

import caltaria.general.Main;
import caltaria.listeners.TimerCheck;
import caltaria.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetMinimumTimer implements CommandExecutor {
	private Main plugin;

	/**
	 * Binds this executor to mintimer; getCommand returns null if the plugin does not declare that
	 * command, so construction would then throw.
	 */
	public SetMinimumTimer(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("mintimer").setExecutor(this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (p.hasPermission("disasters.timer")) {
				// Exactly one argument is accepted. A non-numeric one gets the usage message, and no
				// range is enforced, so zero or negative values are stored.
				if (args.length == 1) {
					int num;
					try {
						num = Integer.parseInt(args[0]);
					} catch (NumberFormatException e) {
						p.sendMessage(Utils.chat("&cUsage: /mintimer <seconds>"));
						return true;
					}
					// Writing the static field changes the live value, and the config write
					// followed by saveConfig keeps it across restarts.
					TimerCheck.MinTime = num;
					plugin.getConfig().set("min_timer", num);
        			plugin.saveConfig();
					sender.sendMessage(Utils.chat("&aChanged the minimum time successfully to: &b" + num));
				}
				else
					p.sendMessage(Utils.chat("&cUsage: /mintimer <seconds>"));
			}
			else
				p.sendMessage(Utils.chat(plugin.getConfig().getString("permission_error")));
		}
		else {
			if (args.length == 1) {
				int num;
				try {
					num = Integer.parseInt(args[0]);
				} catch (NumberFormatException e) {
					sender.sendMessage("Usage: /mintimer <seconds>");
					return true;
				}
				TimerCheck.MinTime = num;
				plugin.getConfig().set("min_timer", num);
    			plugin.saveConfig();
				sender.sendMessage("Changed the minimum time successfully to: " + num);
			}
			else
				sender.sendMessage("Usage: /mintimer <seconds>");
		}
		// Returning true keeps Bukkit from printing the command's declared usage, because every
		// error has already been reported above.
		return true;
	}
}
