package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * A crack opens through loc in a random horizontal direction, longer and deeper with level, dug
 * down with Places as a sinkhole is. While it opens, living entities around it are shaken.
 */
public class Earthquake {
	private Main plugin;
	private Location loc;
	private Player p;
	private int level;
	/**
	 * A quiet earthquake makes no broadcast.
	 */
	private boolean quiet;

	/**
	 * A quiet earthquake makes no broadcast.
	 */
	public Earthquake(Main plugin, Location loc, Player p, int level, boolean quiet) {
		this.plugin = plugin;
		this.loc = loc;
		this.p = p;
		this.level = level;
		this.quiet = quiet;
	}

	public void start() {
		if (!quiet) {
			Utils.broadcast(plugin, level, "&8Earthquake " + Utils.startingAt(loc, p));
		}
		final World world = loc.getWorld();
		// Scaled so that the longer axis moves one block a step, so no block of the line repeats.
		double angle = ThreadLocalRandom.current().nextDouble(0, Math.PI * 2);
		// For example, dx .6 and dz .8 give m .8, so each step moves z by one block and x by
		// round(.75 * i).
		double dx = Math.cos(angle), dz = Math.sin(angle), m = Math.max(Math.abs(dx), Math.abs(dz));
		final ArrayList<Places> list = new ArrayList<>();
		// There are 8 * level + 1 points; level 2 gives 17, running 8 blocks each way from loc.
		for (int i = -level * 4; i <= level * 4; i++) {
			Location block = new Location(world, loc.getBlockX() + Math.round(dx / m * i), loc.getBlockY(), loc.getBlockZ() + Math.round(dz / m * i));
			// Each tunnel goes level * 6 deep, with the list as the tunnel's own list, the one dig
			// removes it from.
			list.add(new Places(block, level * 6, list));
		}
		SinkHole.dig(plugin, list);
		// Shaking task: every 2 ticks while the crack opens, random kicks stronger with level
		// within a radius that grows with level.
		final double force = level * .1;
		new RepeatingTask(plugin, 0, 2) {
			@Override
			public void run() {
				// The same list empties when the dig finishes, so the shaking ends with it.
				if (list.isEmpty()) {
					cancel();
					return;
				}
				for (LivingEntity all : world.getLivingEntities()) {
					Location at = all.getLocation();
					// For example, level 3 shakes within 20 blocks across and 20 up or down, with
					// a force of .3.
					if (Math.hypot(at.getX() - loc.getX(), at.getZ() - loc.getZ()) <= level * 5 + 5 && Math.abs(at.getY() - loc.getY()) <= 20) {
						ThreadLocalRandom r = ThreadLocalRandom.current();
						// The vertical kick is only ever upward.
						all.setVelocity(new Vector(r.nextDouble(-force, force), r.nextDouble(0, force), r.nextDouble(-force, force)));
					}
				}
			}
		};
	}
}
