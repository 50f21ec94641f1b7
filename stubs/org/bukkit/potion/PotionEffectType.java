// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.potion;

public final class PotionEffectType {
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType();
	public static final PotionEffectType SLOW = new PotionEffectType();

	private PotionEffectType() {
	}
}
