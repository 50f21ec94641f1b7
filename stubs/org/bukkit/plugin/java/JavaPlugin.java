// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return getServer().getPluginFolder();
	}

	/** The command of that name in plugin.yml, or null. */
	public Command getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(configFile(), getClass().getClassLoader().getResourceAsStream("config.yml"));
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			// Printed to standard output here; Bukkit logs it through the plugin logger.
			System.out.println("Could not save config to " + configFile() + ": " + e);
		}
	}

	/** Writes the config.yml resource into the data folder when no config file is there yet. */
	public void saveDefaultConfig() {
		if (configFile().exists())
			return;
		getDataFolder().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile().toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private File configFile() {
		return new File(getDataFolder(), "config.yml");
	}
}
