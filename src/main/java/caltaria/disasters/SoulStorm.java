package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Lost souls in a world: every 5 seconds while it lasts, as many vexes as the level appear around
 * each player there. At the end the souls it brought are removed. All state is static, as in
 * ExtremeWinds.
 */
public class SoulStorm {
	private static Main plugin;
	private static int time;
	private static RepeatingTask task;
	private static boolean isActive = false;
	/**
	 * Every vex spawned since the last clear. Kept across runs so that clear can remove them all.
	 */
	private static List<Entity> souls = new ArrayList<>();

	public SoulStorm(Main plugin) {
		SoulStorm.plugin = plugin;
	}

	/**
	 * The world is passed on each start rather than bound once, so storms can run in different
	 * worlds, though only one at a time.
	 */
	public static void start(final int level, final World world) {
		// A second start ends the first.
		clear();
		isActive = true;
		// Duration in ticks: 1200 to 2399, one to two minutes.
		time = ThreadLocalRandom.current().nextInt(1200, 2400);
		Utils.broadcast(plugin, level, "&3Soul Storm &6is approaching");
		// One wave every 100 ticks, which is 5 seconds. 1200 to 2399 ticks gives 12 to 24 waves.
		task = new RepeatingTask(plugin, 0, 100) {
			@Override
			public void run() {
				if (time > 0) {
					for (Player all : world.getPlayers()) {
						for (int i = 0; i < level; i++) {
							Location at = all.getLocation();
							// Spawn point: up to 8 blocks off on X and Z and 1 to 4 above the
							// player, with no check that the spot is free.
							at.setX(at.getX() + Utils.random(-8, 8));
							at.setY(at.getY() + Utils.random(1, 4));
							at.setZ(at.getZ() + Utils.random(-8, 8));
							souls.add(world.spawnEntity(at, EntityType.VEX));
						}
					}
					time -= 100;
				} else {
					clear();
				}
			}
		};
	}

	/**
	 * Ends the storm at once and removes its souls, with its task.
	 */
	public static void clear() {
		if (task != null) {
			task.cancel();
		}
		isActive = false;
		// Only the vexes this class spawned are removed; others in the world stay.
		for (Entity soul : souls) {
			soul.remove();
		}
		souls.clear();
	}

	public static boolean isActive() {
		return isActive;
	}
}
