package caltaria;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in enabled, its data folder in a new folder each test.
 */
public abstract class PluginTest {
	@TempDir
	protected File plugins;
	protected Server server;
	protected World world, nether;

	@BeforeEach
	void startServer() throws Exception {
		// A fresh server for each test, with its data folder in that test's temporary directory.
		server = new Server(plugins);
		world = server.getWorld("world");
		nether = server.getWorld("world_nether");
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	/** An op who joins with the random timer already rolled, so that it starts nothing of its own soon. */
	protected Player op(String name, World in, double x, double y, double z) {
		Player p = server.join(name, in, x, y, z);
		p.setOp(true);
		// Keyed by UUID, so this can only be set after join has made the player.
		caltaria.listeners.TimerCheck.timer.put(p.getUniqueId(), 1000);
		return p;
	}

	protected void run(String line) {
		// Commands run as the console. Player-only commands answer with console_error_message, and
		// /eventmessages and /disasters skip the permission check.
		server.dispatch(server.getConsoleSender(), line);
	}

	protected boolean said(String line) {
		return server.getChat().contains(line);
	}

	protected Material type(World in, int x, int y, int z) {
		return in.getBlockAt(x, y, z).getType();
	}
}
