package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The ground under and around a player falls away: every column within a radius that grows with
 * level sinks as one Places tunnel, deeper with level, so from level 5 the pit ends in lava below
 * Y 15.
 */
public class SinkHole {
	private Main plugin;

	public SinkHole(Main plugin) {
		this.plugin = plugin;
	}

	public void start(Player p, int level) {
		Location loc = p.getLocation();
		Utils.broadcast(plugin, level, "&fSinkhole " + Utils.startingAt(loc, p));
		ArrayList<Places> list = new ArrayList<>();
		// Level 3 gives radius 4 and tunnels 30 deep; level 5 gives radius 6 and tunnels 50 deep.
		int radius = level + 1;
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				if (x * x + z * z <= radius * radius) {
					// Each column sinks from its first solid block at or below the player's feet.
					Location top = new Location(loc.getWorld(), loc.getBlockX() + x, loc.getBlockY(), loc.getBlockZ() + z);
					// A column with no solid block down to Y 0 starts its tunnel at Y 0.
					while (top.getBlockY() > 0 && !top.getBlock().getType().isSolid()) {
						top.setY(top.getY() - 1);
					}
					list.add(new Places(top, level * 10, list));
				}
			}
		}
		dig(plugin, list);
	}

	/**
	 * Digs every tunnel of the list one step a tick, over a copy since dig removes finished
	 * tunnels, until none is left.
	 */
	static void dig(Main plugin, final ArrayList<Places> list) {
		new RepeatingTask(plugin, 0, 1) {
			@Override
			public void run() {
				// Every tunnel digs once per tick, whatever its position in the list.
				for (Places place : new ArrayList<>(list)) {
					place.dig();
				}
				if (list.isEmpty()) {
					cancel();
				}
			}
		};
	}
}
