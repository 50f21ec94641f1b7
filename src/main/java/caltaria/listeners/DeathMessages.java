package caltaria.listeners;

import caltaria.disasters.Geyser;
import caltaria.general.Main;
import caltaria.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Names the geyser in the death message of a player who dies inside an active one.
 */
public class DeathMessages implements Listener {

	/**
	 * Every active geyser; each adds itself when it starts and removes itself when torn down.
	 */
	public static List<Geyser> geysers = new ArrayList<>();

	/**
	 * The constructor registers itself, so one instance is enough.
	 */
	public DeathMessages(Main plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		Location loc = p.getLocation();
		// The first geyser that matches sets the message, and the search ends there.
		for (Geyser geyser : geysers) {
			// The zone that the geyser lifts and hurts.
			if (loc.getBlockX() >= geyser.getX() - 2 && loc.getBlockX() <= geyser.getX() + 1
					&& loc.getBlockZ() >= geyser.getZ() - 2 && loc.getBlockZ() <= geyser.getZ() + 1
					&& loc.getBlockY() >= geyser.getBaseY() && loc.getBlockY() <= geyser.getY()
					&& p.getWorld().equals(geyser.getWorld())) {
				// Lava in the Nether; water everywhere else.
				if (p.getWorld().getEnvironment() == World.Environment.NETHER) {
					e.setDeathMessage(Utils.chat("&e" + p.getName() + " &6was burnt to a crisp by a &cLava Geyser"));
				} else {
					e.setDeathMessage(Utils.chat("&e" + p.getName() + " &6was blasted sky high by a &9Water Geyser"));
				}
				return;
			}
		}
	}
}
