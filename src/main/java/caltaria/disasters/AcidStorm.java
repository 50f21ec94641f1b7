package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

/**
 * Acid rain over the world bound at enable: the storm is on while it lasts, and every living
 * entity under open sky takes damage each second, more with level. All state is static, as in
 * ExtremeWinds.
 */
public class AcidStorm {
	private static Main plugin;
	private static World world;
	private static int time;
	private static RepeatingTask task;

	/**
	 * Only binds the static plugin and world. This must run before start or clear, which use world
	 * without checking it.
	 */
	public AcidStorm(Main plugin, World world) {
		AcidStorm.plugin = plugin;
		AcidStorm.world = world;
	}

	public static void start(final int level) {
		// A second start ends the first.
		clear();
		// Duration in ticks: 1200 to 2399, one to two minutes.
		time = ThreadLocalRandom.current().nextInt(1200, 2400);
		Utils.broadcast(plugin, level, "&2Acid Storm &6is approaching");
		world.setStorm(true);
		// Damage task: every second until time runs out or clear cancels it.
		task = new RepeatingTask(plugin, 0, 20) {
			@Override
			public void run() {
				if (time > 0) {
					for (LivingEntity all : world.getLivingEntities()) {
						// Open sky: no block above the entity's head.
						if (world.getHighestBlockYAt(all.getLocation()) <= all.getLocation().getBlockY()) {
							// For example, level 4 deals 1 health point a second and level 6 deals
							// 1.5.
							all.damage(level * .25);
						}
					}
					// One run is 20 ticks, so 1200 to 2399 ticks gives 60 to 120 damage runs.
					time -= 20;
				} else {
					clear();
				}
			}
		};
	}

	/**
	 * Ends the storm at once, with its task.
	 */
	public static void clear() {
		if (task != null) {
			task.cancel();
		}
		// Turns the rain off in the bound world even when the rain came from somewhere else.
		world.setStorm(false);
	}
}
