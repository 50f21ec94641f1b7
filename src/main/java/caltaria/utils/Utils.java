package caltaria.utils;

import caltaria.general.Main;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Utils {
	/**
	 * Indexed by level - 1, so a level outside 1 to 6 throws here, but only while event_broadcast
	 * is on.
	 */
	private static final String[] LEVEL_COLOURS = { "&a", "&2", "&b", "&e", "&c", "&4&l" };

	/**
	 * Turns & colour codes into chat colours.
	 */
	public static String chat(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * A random whole number from min to max, both ends included.
	 */
	public static int random(int min, int max) {
		// nextInt excludes its upper bound, hence the + 1. random(1, 5) gives 1 to 5, and min must
		// not exceed max.
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/**
	 * Broadcasts "Level: N" and the rest of the line, coloured by level, when event_broadcast is on.
	 */
	public static void broadcast(Main plugin, int level, String line) {
		if (plugin.getConfig().getBoolean("event_broadcast"))
			Bukkit.broadcastMessage(chat(LEVEL_COLOURS[level - 1] + "Level: " + level + " " + line));
	}

	/**
	 * The end of a disaster's broadcast: where it starts and near whom.
	 */
	public static String startingAt(Location loc, Player p) {
		// Block coordinates, so fractions are dropped.
		return "&6event starting at: &a" + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " &e (" + p.getName() + ")";
	}
}
