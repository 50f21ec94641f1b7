package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A freezing storm over the world bound at enable: while it lasts, living entities under open sky
 * are slowed and take cold damage each second, more with level, unless a heat source is within 3
 * blocks. All state is static, as in ExtremeWinds.
 */
public class Blizzard {
	/**
	 * Blocks whose presence within 3 blocks spares an entity.
	 */
	private static final List<Material> HEAT = Arrays.asList(Material.FIRE, Material.LAVA, Material.CAMPFIRE, Material.TORCH);
	private static Main plugin;
	private static World world;
	private static int time;
	private static RepeatingTask task;
	private static boolean isActive = false;

	/**
	 * Only binds the static plugin and world. This must run before start or clear, which use world
	 * without checking it.
	 */
	public Blizzard(Main plugin, World world) {
		Blizzard.plugin = plugin;
		Blizzard.world = world;
	}

	public static void start(final int level) {
		// A second start ends the first.
		clear();
		// Set after clear, since clear resets it to false.
		isActive = true;
		// Duration in ticks: 1200 to 2399, one to two minutes.
		time = ThreadLocalRandom.current().nextInt(1200, 2400);
		Utils.broadcast(plugin, level, "&9Blizzard &6is approaching");
		world.setStorm(true);
		task = new RepeatingTask(plugin, 0, 20) {
			@Override
			public void run() {
				if (time > 0) {
					for (LivingEntity all : world.getLivingEntities()) {
						if (world.getHighestBlockYAt(all.getLocation()) <= all.getLocation().getBlockY() && !nearHeat(all.getLocation())) {
							// Lasts 40 ticks, twice the period, so the slowness does not lapse
							// between runs. The amplifier is level - 1, so level 1 gives Slowness
							// I.
							all.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, level - 1));
							// For example, level 4 deals 2 health points a second.
							all.damage(level * .5);
						}
					}
					time -= 20;
				} else {
					clear();
				}
			}
		};
	}

	/**
	 * Checks a 7 by 7 by 7 cube around loc, which is 343 blocks for each entity each second.
	 */
	private static boolean nearHeat(Location loc) {
		for (int x = -3; x <= 3; x++) {
			for (int y = -3; y <= 3; y++) {
				for (int z = -3; z <= 3; z++) {
					if (HEAT.contains(world.getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z).getType())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Ends the blizzard at once, with its task.
	 */
	public static void clear() {
		if (task != null) {
			task.cancel();
		}
		isActive = false;
		world.setStorm(false);
	}

	public static boolean isActive() {
		return isActive;
	}
}
