// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * A flat world: bedrock at y 0, a filler up to y 59, dirt to 62 and a top layer at 63, with the
 * blocks changed since kept in a map over that terrain.
 */
public class World {
	public enum Environment {
		NORMAL, NETHER, THE_END
	}

	private final String name;
	private final Environment environment;
	private final Biome biome;
	private final Map<String, Material> changes = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private boolean storm;

	public World(String name, Environment environment, Biome biome) {
		this.name = name;
		this.environment = environment;
		this.biome = biome;
	}

	public String getName() {
		return name;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public Biome getBiome() {
		return biome;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	private Material terrain(int y) {
		boolean nether = environment == Environment.NETHER;
		if (y < 0 || y > 63)
			return Material.AIR;
		if (y == 0)
			return Material.BEDROCK;
		if (y < 60)
			return nether ? Material.NETHERRACK : Material.STONE;
		if (y < 63)
			return Material.DIRT;
		return nether ? Material.NETHERRACK : Material.GRASS_BLOCK;
	}

	public Material getType(int x, int y, int z) {
		Material changed = changes.get(x + " " + y + " " + z);
		return changed != null ? changed : terrain(y);
	}

	public void setType(int x, int y, int z, Material type) {
		if (type == terrain(y))
			changes.remove(x + " " + y + " " + z);
		else
			changes.put(x + " " + y + " " + z, type);
	}

	/** The changed blocks, counted by their material. */
	public Map<Material, Integer> countChanges() {
		Map<Material, Integer> counts = new EnumMap<>(Material.class);
		for (Material m : changes.values())
			counts.merge(m, 1, Integer::sum);
		return counts;
	}

	public int getHighestBlockYAt(Location loc) {
		for (int y = 255; y > 0; y--)
			if (getType(loc.getBlockX(), y, loc.getBlockZ()) != Material.AIR)
				return y;
		return 0;
	}

	void addEntity(Entity entity) {
		entities.add(entity);
	}

	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<>(entities);
	}

	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> living = new ArrayList<>();
		for (Entity e : getEntities())
			if (e instanceof LivingEntity)
				living.add((LivingEntity) e);
		return living;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity e : getEntities())
			if (e instanceof Player)
				players.add((Player) e);
		return players;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity entity = type.isAlive() ? new LivingEntity(loc, type) : new Entity(loc, type);
		entities.add(entity);
		return entity;
	}

	public FallingBlock spawnFallingBlock(Location loc, Material material, byte data) {
		// The data byte is ignored in this stub; Bukkit uses it as the block's legacy data value.
		FallingBlock block = new FallingBlock(loc, material);
		entities.add(block);
		return block;
	}

	/** Clears the blocks within power of loc, bedrock aside, and hurts living entities within twice that. */
	public boolean createExplosion(Location loc, float power) {
		int r = (int) power;
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					Block b = getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z);
					// Every block in the sphere except bedrock becomes air, unlike the game, where
					// each block's blast resistance and chance decide what breaks.
					if (x * x + y * y + z * z <= power * power && b.getType() != Material.BEDROCK)
						b.setType(Material.AIR);
				}
		for (LivingEntity e : getLivingEntities()) {
			Location at = e.getLocation();
			double d = Math.sqrt(Math.pow(at.getX() - loc.getX(), 2) + Math.pow(at.getY() - loc.getY(), 2) + Math.pow(at.getZ() - loc.getZ(), 2));
			if (d < power * 2)
				e.damage((1 - d / (power * 2)) * power * 4);
		}
		return true;
	}
}
