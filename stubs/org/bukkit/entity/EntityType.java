// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.entity;

public enum EntityType {
	PLAYER(true), VEX(true), FALLING_BLOCK(false);

	private final boolean alive;

	EntityType(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}
}
