/*
 * Starts each ground disaster by command, advances the stub scheduler with tick, and reads back
 * block types in the flat world along with velocities, health and falling blocks. The Places test
 * instead calls dig by hand on three tunnels that share one list, until that list is empty.
 */
package caltaria.disasters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaria.PluginTest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class GroundDisastersTest extends PluginTest {

	@Test
	void sinkholeLeavesAPitEndingInLava() {
		Player alex = op("Alex", world, 0, 64, 0);
		server.dispatch(alex, "/sinkhole start 5");
		assertTrue(said("all: Level: 5 Sinkhole event starting at: 0 64 0  (Alex)"));
		server.tick(400);
		// The column is air from the surface at 63 down to 14, with lava at 13, so a level 5
		// sinkhole shaft is 50 blocks deep.
		assertEquals(Material.LAVA, type(world, 0, 13, 0));
		for (int y = 14; y <= 63; y++)
			assertEquals(Material.AIR, type(world, 0, y, 0), "y " + y);
		// At y 40 the pit still reaches x 6, while the surface at x 7 is untouched.
		assertEquals(Material.AIR, type(world, 6, 40, 0));
		assertEquals(Material.GRASS_BLOCK, type(world, 7, 63, 0));
	}

	@Test
	void placesTunnelsStopAtBedrockAndEndInLavaBelowFifteen() {
		ArrayList<Places> list = new ArrayList<>();
		Places shallow = new Places(new Location(world, 0, 63, 0), 10, list);
		Places deep = new Places(new Location(world, 1, 20, 0), 10, list);
		Places bedrock = new Places(new Location(world, 2, 4, 0), 10, list);
		list.add(shallow);
		list.add(deep);
		list.add(bedrock);
		// The list must end empty, so tunnels leave it during dig, and looping over a copy keeps
		// that from breaking the iteration.
		for (int i = 0; i < 20; i++)
			for (Places place : new ArrayList<>(list))
				place.dig();
		assertTrue(list.isEmpty());
		// Terrain at y 53 is stone, so this grass was placed where the shallow tunnel ended, ten
		// blocks below its start.
		assertEquals(Material.GRASS_BLOCK, type(world, 0, 53, 0));
		assertEquals(Material.LAVA, type(world, 1, 10, 0));
		// From y 4 the tunnel clears down to 2 but leaves stone at 1, above bedrock at 0.
		assertEquals(Material.AIR, type(world, 2, 2, 0));
		assertEquals(Material.STONE, type(world, 2, 1, 0));
		assertEquals(Material.BEDROCK, type(world, 2, 0, 0));
	}

	@Test
	void caveInBringsTheRoofDownOnThePlayer() {
		// An 11 by 11 room from y 39 to 42 leaves the terrain stone at 43 as a roof over the
		// player at 40.
		server.fill(world, -5, 39, -5, 5, 42, 5, Material.AIR);
		Player alex = op("Alex", world, 0, 40, 0);
		server.dispatch(alex, "/cavein start 3");
		server.tick(30);
		assertTrue(alex.getHealth() < 20);
		// The roof block at 43 has become air and stone now fills 41 inside the room, so the roof
		// has come down.
		assertEquals(Material.AIR, type(world, 0, 43, 0));
		assertEquals(Material.STONE, type(world, 0, 41, 0));

		// Under open sky there is no roof to come down.
		Player bob = op("Bob", world, 40, 64, 0);
		server.getChat().clear();
		server.dispatch(bob, "/cavein start 3");
		server.tick(30);
		// With no roof there is not even a broadcast, so the chat cleared just before stays empty.
		assertTrue(server.getChat().isEmpty());
		assertEquals(20, bob.getHealth());
	}

	@Test
	void tornadoFunnelMovesPullsAndSpews() {
		Player alex = op("Alex", world, 0, 64, 0);
		Player bob = op("Bob", world, 3, 64, 0);
		server.dispatch(alex, "/tornado start 1");
		assertTrue(said("all: Level: 1 Tornado event starting at: 0 63 0  (Alex)"));
		server.tick(20);
		double[] start = funnelCentre();
		// One second in, the funnel is 20 falling blocks, and Bob, three blocks away, already has
		// vertical velocity.
		assertEquals(20, world.getEntities().stream().filter(e -> e instanceof FallingBlock).count());
		assertNotEquals(0, bob.getVelocity().getY());
		server.tick(100);
		double[] moved = funnelCentre();
		assertTrue(Math.hypot(moved[0] - start[0], moved[1] - start[1]) > 5);
		server.tick(100);
		List<Entity> blocks = world.getEntities();
		blocks.removeIf(e -> !(e instanceof FallingBlock));
		// By 220 ticks there are 30 of them, each grass moving upward.
		assertEquals(30, blocks.size());
		for (Entity block : blocks)
			assertTrue(block.getVelocity().getY() > 0 && ((FallingBlock) block).getMaterial() == Material.GRASS_BLOCK);
	}

	/** The mean X and Z of the funnel's blocks. */
	private double[] funnelCentre() {
		// sum holds the X total, the Z total and the count; with no falling blocks both means are
		// 0/0, which is NaN.
		double[] sum = new double[3];
		for (Entity e : world.getEntities()) {
			if (e instanceof FallingBlock) {
				sum[0] += e.getLocation().getX();
				sum[1] += e.getLocation().getZ();
				sum[2]++;
			}
		}
		return new double[] { sum[0] / sum[2], sum[1] / sum[2] };
	}

	@Test
	void earthquakeOpensACrackAndShakesPlayers() {
		Player alex = op("Alex", world, 0, 64, 0);
		Player bob = op("Bob", world, 10, 64, 10);
		server.dispatch(alex, "/earthquake start 4");
		assertTrue(said("all: Level: 4 Earthquake event starting at: 0 63 0  (Alex)"));
		server.tick(2);
		assertNotEquals(0, bob.getVelocity().getY());
		server.tick(100);
		// A level 4 crack is open from 63 down to 40; terrain at 39 is stone, so the grass there
		// was placed.
		for (int y = 40; y <= 63; y++)
			assertEquals(Material.AIR, type(world, 0, y, 0), "y " + y);
		assertEquals(Material.GRASS_BLOCK, type(world, 0, 39, 0));
	}
}
