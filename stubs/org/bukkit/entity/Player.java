// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** An op has every permission, any other player none. */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private boolean op;

	public Player(String name, Location location) {
		super(location, EntityType.PLAYER);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().chat(name, message);
	}

	/**
	 * Always false here; Bukkit reports whether the player flies.
	 */
	public boolean isFlying() {
		return false;
	}

	/** The stand-in has no sound: nobody hears it. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}
}
