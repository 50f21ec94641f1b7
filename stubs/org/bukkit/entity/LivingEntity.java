// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20;
	/** Each effect with the tick it wears off at. */
	private final Map<PotionEffectType, Long> effects = new HashMap<>();

	public LivingEntity(Location location, EntityType type) {
		super(location, type);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	/** Lowers health; at 0 the server takes the entity's death in hand. */
	public void damage(double amount) {
		// No damage event or armour here, unlike Bukkit.
		health = Math.max(0, health - amount);
		if (health == 0)
			Bukkit.getServer().kill(this);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), Bukkit.getServer().getCurrentTick() + effect.getDuration());
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		Long until = effects.get(type);
		return until != null && until > Bukkit.getServer().getCurrentTick();
	}
}
