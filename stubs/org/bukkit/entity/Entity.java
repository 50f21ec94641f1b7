// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Location and velocity are plain fields: the stand-in has no physics, so velocity is stored, not applied. */
public class Entity {
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean dead;

	public Entity(Location location, EntityType type) {
		this.type = type;
		teleport(location);
	}

	public EntityType getType() {
		return type;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Always true here; in Bukkit a teleport can fail.
	 */
	public boolean teleport(Location loc) {
		location = loc.clone();
		return true;
	}

	public Vector getVelocity() {
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
