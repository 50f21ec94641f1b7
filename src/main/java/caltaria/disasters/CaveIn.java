package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The roof over a player underground comes down: the solid blocks from the first one above the
 * player's head, as thick and as wide as the level makes them, fall one block a tick until each
 * rests on something solid. A block that falls through a player's head hurts that player.
 */
public class CaveIn {
	private Main plugin;

	public CaveIn(Main plugin) {
		this.plugin = plugin;
	}

	public void start(Player p, final int level) {
		Location loc = p.getLocation();
		final World world = loc.getWorld();
		// The search starts two blocks above the feet, so the player's own head block is skipped.
		int roof = loc.getBlockY() + 2;
		while (roof < 256 && !world.getBlockAt(loc.getBlockX(), roof, loc.getBlockZ()).getType().isSolid()) {
			roof++;
		}
		// Open sky above the player: there is no roof to come down.
		if (roof >= 256) {
			return;
		}
		Utils.broadcast(plugin, level, "&7CaveIn " + Utils.startingAt(loc, p));
		final ArrayList<Block> falling = new ArrayList<>();
		// Level 2, for example, gives a circle of radius 3 and two rows of roof, roof and roof +
		// 1.
		int radius = level + 1;
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				// The circle test sits in the loop condition, so columns outside the radius run no
				// rows at all.
				for (int y = roof; y < roof + level && x * x + z * z <= radius * radius; y++) {
					Block b = world.getBlockAt(loc.getBlockX() + x, y, loc.getBlockZ() + z);
					// Bedrock never falls.
					if (b.getType().isSolid() && b.getType() != Material.BEDROCK) {
						falling.add(b);
					}
				}
			}
		}
		// Lowest first, so that a block falls after the one under it has moved.
		falling.sort(Comparator.comparingInt(Block::getY));
		new RepeatingTask(plugin, 0, 1) {
			@Override
			public void run() {
				for (int i = 0; i < falling.size(); i++) {
					Block b = falling.get(i);
					Block below = world.getBlockAt(b.getX(), b.getY() - 1, b.getZ());
					// A block stops on a solid block or at Y 0. It never replaces liquids or other
					// non-solid blocks below it.
					if (below.getType().isSolid() || b.getY() <= 0) {
						// i-- keeps the index on the element that moved into this slot.
						falling.remove(i--);
						continue;
					}
					below.setType(b.getType());
					b.setType(Material.AIR);
					// The list now tracks the block at its new position for the next tick.
					falling.set(i, below);
					for (Player all : world.getPlayers()) {
						Location at = all.getLocation();
						// A hit means the block landed in the player's head block, one above the
						// feet.
						if (below.getX() == at.getBlockX() && below.getZ() == at.getBlockZ() && below.getY() == at.getBlockY() + 1) {
							all.damage(level * 2);
						}
					}
				}
				if (falling.isEmpty()) {
					cancel();
				}
			}
		};
	}
}
