// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired with the whole line a player types, before the command runs. */
public class PlayerCommandPreprocessEvent {
	private final Player player;
	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}
}
