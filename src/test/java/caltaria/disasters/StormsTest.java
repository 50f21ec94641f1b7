/*
 * Starts each weather disaster from a player or the console, advances the stub scheduler, and
 * checks its reach through storm flags, health, slowness, velocities, vex counts and placed water
 * or lava. The storms that have a static clear are ended with it, after which health or vex counts
 * must stop changing.
 */
package caltaria.disasters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaria.PluginTest;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class StormsTest extends PluginTest {

	@Test
	void acidStormHurtsOnlyUnderOpenSkyUntilCleared() {
		Player alex = op("Alex", world, 0, 64, 0);
		// A stone layer at y 70 over x 9 to 11 and z -1 to 1 roofs the player standing at 10 64 0.
		server.fill(world, 9, 70, -1, 11, 70, 1, Material.STONE);
		Player roofed = op("Roofed", world, 10, 64, 0);
		run("/acidstorm start 4");
		assertTrue(said("all: Level: 4 Acid Storm is approaching"));
		assertTrue(world.hasStorm());
		server.tick(200);
		assertTrue(alex.getHealth() < 20);
		assertEquals(20, roofed.getHealth());
		AcidStorm.clear();
		assertFalse(world.hasStorm());
		// Health read after clear must not drop over the next 100 ticks, so no acid damage
		// outlives the storm.
		double health = alex.getHealth();
		server.tick(100);
		assertEquals(health, alex.getHealth());
	}

	@Test
	void blizzardSlowsAndHurtsAllButThoseBesideHeat() {
		Player alex = op("Alex", world, 0, 64, 0);
		// One fire block at 30 64 0 puts the player at 31 right beside heat.
		server.fill(world, 30, 64, 0, 30, 64, 0, Material.FIRE);
		Player warm = op("Warm", world, 31, 64, 0);
		server.dispatch(alex, "/blizzard start 3");
		server.tick(100);
		assertTrue(Blizzard.isActive() && world.hasStorm());
		assertTrue(alex.getHealth() < 20 && alex.hasPotionEffect(PotionEffectType.SLOW));
		assertTrue(warm.getHealth() == 20 && !warm.hasPotionEffect(PotionEffectType.SLOW));
		Blizzard.clear();
		double health = alex.getHealth();
		server.tick(100);
		assertEquals(health, alex.getHealth());
		assertFalse(Blizzard.isActive() || world.hasStorm());
	}

	@Test
	void soulStormBringsVexesAroundPlayersInItsWorld() {
		Player alex = op("Alex", nether, 0, 64, 0);
		server.dispatch(alex, "/soulstorm start 3");
		server.tick(101);
		assertTrue(SoulStorm.isActive());
		// Six vexes are in the nether, where the player stands, and none are in the overworld.
		assertEquals(6, nether.getEntities().stream().filter(e -> e.getType() == EntityType.VEX).count());
		assertTrue(world.getEntities().stream().noneMatch(e -> e.getType() == EntityType.VEX));
		SoulStorm.clear();
		server.tick(200);
		assertTrue(nether.getEntities().stream().noneMatch(e -> e.getType() == EntityType.VEX));
	}

	@Test
	void extremeWindsPushPlayersInTheOpen() {
		Player alex = op("Alex", world, 0, 64, 0);
		Player below = op("Below", world, 0, 40, 0);
		server.dispatch(alex, "/extremewinds start 3");
		server.tick(300);
		// The player on the surface is pushed sideways, while Below, at y 40 under the surface at
		// 63, gets no X velocity.
		assertTrue(Math.hypot(alex.getVelocity().getX(), alex.getVelocity().getZ()) > 0);
		assertEquals(0, below.getVelocity().getX());
		// A second start replaces the first, whose tasks would otherwise drain the time twice as fast.
		server.dispatch(alex, "/extremewinds start 3");
		server.tick(2080);
		assertTrue(ExtremeWinds.isActive());
		ExtremeWinds.clear();
	}

	@Test
	void geyserRaisesWaterInTheOverworldAndLavaInTheNether() {
		Player alex = op("Alex", world, 0, 64, 0);
		server.dispatch(alex, "/geyser start");
		server.tick(40);
		// Two seconds after the geyser starts, water stands at y 100, 36 blocks above the player.
		assertEquals(Material.WATER, type(world, 0, 100, 0));
		assertTrue(alex.getVelocity().getY() > 0 && alex.getHealth() < 20);

		Player bob = op("Bob", nether, 0, 64, 0);
		server.dispatch(bob, "/geyser start");
		server.tick(70);
		// The nether geyser is lava, found at -1 66 -1, beside the player's column.
		assertEquals(Material.LAVA, type(nether, -1, 66, -1));
		assertTrue(bob.getVelocity().getY() > 0);

		// Under the height where the missing water or lava is placed, it goes at the player's own height.
		server.dispatch(op("Low", world, 20, 3, 20), "/geyser start");
		// Geyser messages carry no level, as /geyser start takes none.
		assertTrue(said("all: Water Geyser event starting at: 20 3 20 (Low)"));
		server.dispatch(op("Deep", nether, 20, 2, 20), "/geyser start");
		assertTrue(said("all: Lava Geyser event starting at: 20 2 20 (Deep)"));
		// A player under the world, at y -5, must be able to start a geyser without an exception;
		// nothing else is checked.
		server.dispatch(op("Void", world, 40, -5, 40), "/geyser start");
	}
}
