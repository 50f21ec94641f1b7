/*
 * Checks what enabling and disabling the plug-in leave behind, and how the commands answer. It
 * covers /mintimer by sender and argument, and each disaster command for bad levels, extra
 * arguments, missing permission and a console sender. Replies are read from the stub server's chat
 * as "to: text" lines.
 */
package caltaria.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import caltaria.PluginTest;
import caltaria.listeners.TimerCheck;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MainTest extends PluginTest {

	@Test
	void enableRegistersEveryCommandAndDisableClearsTheTimers() throws Exception {
		String[] commands = { "mintimer", "sinkhole", "cavein", "tornado", "geyser", "earthquake", "acidstorm", "extremewinds",
				"soulstorm", "blizzard", "disasters", "eventmessages" };
		for (String name : commands)
			assertNotNull(server.getPluginCommand(name).getExecutor(), name);
		assertTrue(new File(plugins, "CaltaRia/config.yml").exists());
		assertEquals(300, TimerCheck.MinTime);
		Player alex = server.join("Alex", world, 0, 64, 0);
		// stop runs onDisable, which must drop Alex's countdown.
		server.stop();
		assertFalse(TimerCheck.timer.containsKey(alex.getUniqueId()));
	}

	@Test
	void minTimerSetsAndSavesFromConsoleAndChecksPlayers() throws Exception {
		run("/mintimer 5");
		assertEquals(5, TimerCheck.MinTime);
		// The value is saved as the YAML line min_timer: 5.
		assertTrue(Files.readAllLines(new File(plugins, "CaltaRia/config.yml").toPath()).contains("min_timer: 5"));
		run("/mintimer soon");
		assertTrue(said("console: Usage: /mintimer <seconds>"));
		Player alex = op("Alex", world, 0, 64, 0);
		server.dispatch(alex, "/mintimer");
		assertTrue(said("Alex: Usage: /mintimer <seconds>"));
		server.dispatch(alex, "/mintimer 7");
		assertEquals(7, TimerCheck.MinTime);
		server.getChat().clear();
		server.dispatch(alex, "/mintimer soon");
		assertTrue(said("Alex: Usage: /mintimer <seconds>"));
		// Bob, made through server.join alone, is refused, and MinTime stays at 7.
		server.dispatch(server.join("Bob", world, 0, 64, 0), "/mintimer 9");
		assertTrue(said("Bob: You do not have permission to do that"));
		assertEquals(7, TimerCheck.MinTime);
	}

	@Test
	void everyDisasterCommandRefusesBadLevelsCountsConsoleAndPermissions() {
		Player alex = op("Alex", world, 0, 64, 0);
		Player bob = server.join("Bob", world, 0, 64, 0);
		String[] levelled = { "sinkhole", "cavein", "tornado", "earthquake", "acidstorm", "extremewinds", "soulstorm", "blizzard" };
		for (String name : levelled) {
			// 01 is refused although its value is 1, so the level text itself is checked.
			server.dispatch(alex, "/" + name + " start 01");
			assertTrue(said("Alex: Error level must be #1-6"), name);
			server.dispatch(alex, "/" + name + " start 1 2");
			assertTrue(said("Alex: Usage: /" + name + " <start,disable,enable> [level]"), name);
			// Without clearing, the check below would match Bob's reply to the previous command.
			server.getChat().clear();
			server.dispatch(bob, "/" + name + " disable");
			assertTrue(said("Bob: You do not have permission to do that"), name);
		}
		// acidstorm, extremewinds and blizzard are left out because they run from the console; the
		// blizzard start 7 below reaches the level check there.
		String[] playerOnly = { "sinkhole", "cavein", "tornado", "geyser", "earthquake", "soulstorm" };
		for (String name : playerOnly) {
			server.getChat().clear();
			run("/" + name + " start");
			assertTrue(said("console: This command can only be run by a player"), name);
		}
		run("/blizzard start 7");
		assertTrue(said("console: Error level must be #1-6"));
		run("/nosuchcommand");
		// Unknown command is the stub Server's own reply for a command that has no entry or no
		// executor.
		assertTrue(said("console: Unknown command"));
	}
}
