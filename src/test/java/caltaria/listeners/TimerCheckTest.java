/*
 * Follows the countdown each player has in TimerCheck.timer. It is set on join, steps down once a
 * second and is removed on quit; /disasters freezes and resumes it, and at zero it starts an
 * enabled disaster. Other tests cover /eventmessages, /weather clear and geyser death messages,
 * with started scanning the chat for a disaster's broadcast.
 */
package caltaria.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaria.PluginTest;
import caltaria.disasters.Blizzard;
import caltaria.disasters.ExtremeWinds;
import caltaria.disasters.SoulStorm;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TimerCheckTest extends PluginTest {

	private boolean started(String disaster) {
		// Only lines with the all: prefix, which Server.broadcastMessage gives, count, so command
		// replies never match.
		return server.getChat().stream().anyMatch(line -> line.startsWith("all: ") && line.contains(disaster));
	}

	@Test
	void countdownRunsPerPlayerAndAtZeroStartsAnEnabledDisaster() {
		Player alex = server.join("Alex", world, 0, 64, 0);
		server.tick(1);
		int reset = TimerCheck.timer.get(alex.getUniqueId());
		// With MinTime at its initial 300, a fresh countdown lies between 300 and 450 seconds.
		assertTrue(reset >= 300 && reset <= 450, "reset " + reset);
		server.tick(20);
		// Twenty ticks, one second, lower it by exactly one.
		assertEquals(reset - 1, (int) TimerCheck.timer.get(alex.getUniqueId()));
		server.quit(alex);
		assertFalse(TimerCheck.timer.containsKey(alex.getUniqueId()));

		// Only geysers on and a roll every second: one starts within a few minutes.
		run("/mintimer 0");
		for (String name : new String[] { "sinkhole", "cavein", "tornado", "earthquake", "acidstorm", "extremewinds", "soulstorm", "blizzard" })
			run("/" + name + " disable");
		server.join("Bob", world, 0, 64, 0);
		// Ticks one second at a time for up to 200 seconds, stopping once the Water Geyser
		// broadcast appears.
		for (int i = 0; i < 200 && !started("Water Geyser"); i++)
			server.tick(20);
		assertTrue(started("Water Geyser"));
	}

	@Test
	void disastersDisableFreezesTheTimerAndEnableRestartsIt() {
		Player alex = server.join("Alex", world, 0, 64, 0);
		server.tick(1);
		run("/disasters disable");
		assertTrue(said("console: Random disasters are now disabled"));
		int frozen = TimerCheck.timer.get(alex.getUniqueId());
		server.tick(100);
		assertEquals(frozen, (int) TimerCheck.timer.get(alex.getUniqueId()));
		// An op player may enable too; five seconds later the count is below the frozen value.
		server.dispatch(op("Op", world, 0, 64, 0), "/disasters enable");
		server.tick(100);
		assertTrue(TimerCheck.timer.get(alex.getUniqueId()) < frozen);
	}

	@Test
	void eventMessagesDisableSilencesBroadcasts() {
		Player alex = op("Alex", world, 0, 64, 0);
		server.dispatch(alex, "/eventmessages disable");
		assertTrue(said("Alex: Event messages are now disabled"));
		server.dispatch(alex, "/sinkhole start 1");
		assertFalse(started("Sinkhole"));
		run("/eventmessages enable");
		server.dispatch(alex, "/sinkhole start 1");
		// started scans all the chat, so this match must come from the second sinkhole, since the
		// first left no broadcast.
		assertTrue(started("Sinkhole"));
	}

	@Test
	void weatherClearEndsEveryStorm() {
		Player alex = op("Alex", world, 0, 64, 0);
		op("Nether", nether, 0, 64, 0);
		run("/acidstorm start 1");
		run("/extremewinds start 1");
		run("/blizzard start 1");
		// Started directly in the nether, because the soulstorm command refuses the console.
		SoulStorm.start(1, nether);
		server.tick(1);
		assertTrue(world.hasStorm() && ExtremeWinds.isActive() && Blizzard.isActive() && SoulStorm.isActive());
		// One player's /weather clear ends all four storms, the soul storm in the other world
		// included, and its vexes go.
		server.dispatch(alex, "/weather clear");
		assertFalse(world.hasStorm() || ExtremeWinds.isActive() || Blizzard.isActive() || SoulStorm.isActive());
		assertTrue(nether.getEntities().stream().noneMatch(e -> e.getType() == EntityType.VEX));
	}

	@Test
	void deathInsideAGeyserNamesIt() {
		Player alex = op("Alex", world, 0, 64, 0);
		server.dispatch(alex, "/geyser start");
		server.tick(300);
		assertTrue(said("all: Alex was blasted sky high by a Water Geyser"));

		Player bob = op("Bob", nether, 0, 64, 0);
		Player far = op("Far", nether, 50, 64, 50);
		server.dispatch(bob, "/geyser start");
		server.tick(70);
		bob.damage(20);
		assertTrue(said("all: Bob was burnt to a crisp by a Lava Geyser"));
		// Far, 50 blocks off on both axes, gets only the plain "name died" message that
		// Server.kill builds.
		far.damage(20);
		assertTrue(said("all: Far died"));
		// Same x and z in the other world: the geyser neither hurts nor names it.
		server.join("Over", world, 0, 64, 0).damage(20);
		assertTrue(said("all: Over died"));
	}
}
