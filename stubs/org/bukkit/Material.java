// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit;

public enum Material {
	AIR(false), STONE(true), GRASS_BLOCK(true), DIRT(true), BEDROCK(true), NETHERRACK(true), WATER(false), LAVA(false),
	FIRE(false), CAMPFIRE(true), TORCH(false), SPAWNER(true), END_PORTAL(false), END_PORTAL_FRAME(true);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
