// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {
	private final Material material;

	public FallingBlock(Location location, Material material) {
		super(location, EntityType.FALLING_BLOCK);
		this.material = material;
	}

	public Material getMaterial() {
		return material;
	}
}
