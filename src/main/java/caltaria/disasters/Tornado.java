package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

/**
 * A funnel of falling blocks that circle its centre and rise, moving along one direction. The
 * broadcast is the caller's.
 */
public class Tornado {

	/**
	 * Each tick for time ticks the centre moves by the normalised direction times speed, one more
	 * block of material joins the funnel until there are amount_of_blocks, and living entities
	 * near it are pulled in, spun and lifted. At the end spew flings the blocks outwards, else
	 * they are removed; explode blows up the ground along the path.
	 */
	public static void spawnTornado(Main plugin, Location location, final Material material, final byte data, Vector direction,
			double speed, final int amount_of_blocks, final long time, final boolean spew, final boolean explode) {
		final World world = location.getWorld();
		final Location centre = location.clone();
		// normalize changes the caller's vector too, and a zero vector cannot be normalised.
		final Vector step = direction.normalize().multiply(speed);
		final ArrayList<FallingBlock> blocks = new ArrayList<>();
		new RepeatingTask(plugin, 0, 1) {
			private long ticks = 0;

			@Override
			public void run() {
				// Runs time ticks, then one final run that ends the tornado. ticks is 1 to time
				// inside this branch.
				if (ticks++ < time) {
					centre.setX(centre.getX() + step.getX());
					centre.setY(centre.getY() + step.getY());
					centre.setZ(centre.getZ() + step.getZ());
					if (blocks.size() < amount_of_blocks) {
						// One block per tick, so the funnel is full after amount_of_blocks ticks;
						// at level 5 that is 200 of the 1000 ticks.
						blocks.add(world.spawnFallingBlock(centre, material, data));
					}
					// Each block rises 20 blocks and starts again at the bottom, its circle wider
					// the higher it is.
					for (int i = 0; i < blocks.size(); i++) {
						// i * 3 staggers the blocks up the funnel. For example, block 2 at tick 5
						// is at height 11 with radius 3.75.
						double height = (i * 3 + ticks) % 20;
						double angle = i * .7 + ticks * .4;
						double radius = 1 + height / 4;
						blocks.get(i).teleport(new Location(world, centre.getX() + Math.cos(angle) * radius, centre.getY() + height,
								centre.getZ() + Math.sin(angle) * radius));
					}
					for (LivingEntity all : world.getLivingEntities()) {
						double dx = centre.getX() - all.getLocation().getX();
						double dz = centre.getZ() - all.getLocation().getZ();
						if (Math.hypot(dx, dz) <= 10 && Math.abs(all.getLocation().getY() - centre.getY()) <= 20) {
							// This pulls toward the centre and spins around it at once. For
							// example, an entity 4 blocks east of the centre gets (-.4, .4, -.4).
							all.setVelocity(new Vector((dx - dz) * .1, .4, (dz + dx) * .1));
						}
					}
					// Every 10 ticks, an explosion of power 3 at the centre.
					if (explode && ticks % 10 == 0) {
						world.createExplosion(centre, 3F);
					}
				} else {
					ThreadLocalRandom r = ThreadLocalRandom.current();
					for (FallingBlock block : blocks) {
						if (spew) {
							block.setVelocity(new Vector(r.nextDouble(-1, 1), r.nextDouble(.2, 1), r.nextDouble(-1, 1)));
						} else {
							// When spew is on, the blocks are not removed and fall wherever they
							// land.
							block.remove();
						}
					}
					cancel();
				}
			}
		};
	}
}
