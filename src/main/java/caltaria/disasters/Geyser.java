/*
 * Builds a rising liquid column under a player and tears it down again: water in a normal world,
 * lava in the nether. start searches down from the player for the first matching liquid block,
 * then starts repeating tasks that share this object's loc (the moving column top), base (the
 * column bottom) and finished. A rise task lifts loc, pushing players in the column upward, then
 * flings them and starts a teardown task that lowers loc below base. The object stays in
 * DeathMessages.geysers until teardown sets finished, which also stops the damage or sound task.
 */
package caltaria.disasters;

import caltaria.general.Main;
import caltaria.listeners.DeathMessages;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Geyser {
	private Main			plugin;
	/**
	 * Set once teardown passes below base; the damage and sound tasks stop on it.
	 */
	private boolean			finished	= false;
	/**
	 * loc starts at the player, walks down during the search, then acts as the column's current
	 * top; base is set only once liquid is found.
	 */
	private Location		loc, base;

	public Geyser(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Does nothing outside normal and nether worlds, or when the player is at block Y 226 or
	 * higher.
	 */
	public void start(final Player p) {
		boolean started = false;
		this.loc = p.getLocation();

		if (p.getWorld().getEnvironment() == World.Environment.NORMAL && this.loc.getBlockY() < 226) {
			// Starting At Player
			for (int i = p.getLocation().getBlockY(); i > 0; i--) {
				this.loc.setY(i);
				Block b = this.loc.getBlock();
				if (b.getType() == Material.WATER) {
					// Geyser Event
					if (plugin.getConfig().getBoolean("event_broadcast")) {
						Bukkit.broadcastMessage(Utils
								.chat("&9Water Geyser &6event starting at: &a" + this.loc.getBlockX() + " "
										+ this.loc.getBlockY() + " " + this.loc.getBlockZ() + "&e (" + p.getName() + ")"));
					}
					// r is the column's top height, from 150 to 256; with the <= test below the
					// water reaches r + 1, so r = 150 fills up to Y 151.
					final int r = ThreadLocalRandom.current().nextInt(150, 257);
					// base is the column's bottom; it bounds the lift/damage zone from below and is
					// where teardown stops.
					base = p.getLocation();
					// base takes the player's X and Z, which are also loc's, and the liquid
					// block's Y.
					base.setY(this.loc.getY());
					// px and pz cover 4 blocks, x-2 to x+1 and z-2 to z+1, for the player checks. The
					// column placement loops only fill x-1 and x (z alike), so the hit zone is wider
					// than the visible column.
					final double px[] = { this.loc.getBlockX() - 2, this.loc.getBlockX() + 1 };
					final double pz[] = { this.loc.getBlockZ() - 2, this.loc.getBlockZ() + 1 };
					// Sorting keeps px[0] the lower and px[1] the upper bound for the range tests.
					Arrays.sort(px);
					Arrays.sort(pz);
					// Registered before the tasks start, and removed by teardown when finished is
					// set.
					DeathMessages.geysers.add(Geyser.this);
					new RepeatingTask(this.plugin, 0, 1) {
						@Override
						public void run() {
							// Rises up to three blocks per tick
							for (int times = 0; times < 3; times++) {
								// Each step first moves loc up one, then fills the 2 by 2 square
								// x-1..x and z-1..z at that height.
								if (Geyser.this.loc.getBlockY() <= r) {
									Geyser.this.loc.setY(Geyser.this.loc.getY() + 1);
									Location block = Geyser.this.loc.clone();
									for (int x = Geyser.this.loc.getBlockX() - 1; x < Geyser.this.loc.getBlockX() + 1; x++) {
										for (int z = Geyser.this.loc.getBlockZ() - 1; z < Geyser.this.loc.getBlockZ()
												+ 1; z++) {
											block.setX(x);
											block.setY(Geyser.this.loc.getY());
											block.setZ(z);
											Block bc = block.getBlock();
											// Bedrock, end portal frames, end portals and spawners
											// are left in place; every other block, air included,
											// becomes water.
											if ((bc.getType() != Material.BEDROCK) && (bc.getType() != Material.END_PORTAL_FRAME)
													&& (bc.getType() != Material.END_PORTAL)
													&& (bc.getType() != Material.SPAWNER)) {
												bc.setType(Material.WATER);
											}
										}
									}
									for (Player all : Bukkit.getOnlinePlayers()) {
										if ((all.getLocation().getBlockX() >= px[0])
												&& (all.getLocation().getBlockX() <= px[1])
												&& (all.getLocation().getBlockZ() >= pz[0])
												&& (all.getLocation().getBlockZ() <= pz[1])
												&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY())
												&& (all.getLocation().getBlockY() >= Geyser.this.base.getBlockY())
												&& all.getWorld().equals(Geyser.this.loc.getWorld())) {
											// Players in the hit zone between base and the current
											// top get an upward velocity of 3 on each step,
											// replacing their own velocity.
											all.setVelocity(new Vector(0, 3, 0));
										}
										// Players within 15 blocks of the hit zone and no more
										// than 20 blocks above the top hear the column at its top.
										if ((all.getLocation().getBlockX() >= px[0] - 15)
												&& (all.getLocation().getBlockX() <= px[1] + 15)
												&& (all.getLocation().getBlockZ() >= pz[0] - 15)
												&& (all.getLocation().getBlockZ() <= pz[1] + 15)
												&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY() + 20)) {
											all.playSound(Geyser.this.loc, Sound.BLOCK_FIRE_EXTINGUISH, 1f, .5f);
										}
									}

								} else {
									// END
									for (Player all : Bukkit.getOnlinePlayers()) {
										if ((all.getLocation().getBlockX() >= px[0])
												&& (all.getLocation().getBlockX() <= px[1])
												&& (all.getLocation().getBlockZ() >= pz[0])
												&& (all.getLocation().getBlockZ() <= pz[1])
												&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY())
												&& (all.getLocation().getBlockY() >= Geyser.this.base.getBlockY())
												&& all.getWorld().equals(Geyser.this.loc.getWorld())) {
											// Once the top passes r, players still in the column
											// get a final launch of 500 upward.
											all.setVelocity(new Vector(0, 500, 0));
										}
									}

									// Despawn
									new RepeatingTask(Geyser.this.plugin, 40, 1) {
										@Override
										public void run() {
											for (int times = 0; times < 3; times++) {
												if (Geyser.this.loc.getBlockY() >= Geyser.this.base.getBlockY()) {
													Location block = Geyser.this.loc.clone();
													for (int x = Geyser.this.loc.getBlockX() - 3; x < Geyser.this.loc
															.getBlockX() + 3; x++) {
														for (int z = Geyser.this.loc.getBlockZ() - 3; z < Geyser.this.loc
																.getBlockZ() + 3; z++) {
															block.setX(x);
															block.setY(Geyser.this.loc.getY());
															block.setZ(z);
															Block bc = block.getBlock();
															// Water is removed; other blocks that are neither
															// air nor protected are removed only when
															// Utils.random(1, 3) returns 2, so teardown also
															// cuts into the ground around the column.
															if (bc.getType() == Material.WATER) {
																bc.setType(Material.AIR);
															} else if ((bc.getType() != Material.AIR)
																	&& (bc.getType() != Material.BEDROCK)
																	&& (bc.getType() != Material.END_PORTAL_FRAME)
																	&& (bc.getType() != Material.END_PORTAL)
																	&& (bc.getType() != Material.SPAWNER)) {
																int r = Utils.random(1, 3);
																if (r == 2) {
																	bc.setType(Material.AIR);
																}
															}
														}
													}
													Geyser.this.loc.setY(Geyser.this.loc.getY() - 1);
												} else {
													// Once loc is below base the geyser is done:
													// finished stops the damage task and this task's
													// sound, and the geyser leaves
													// DeathMessages.geysers.
													Geyser.this.finished = true;
													DeathMessages.geysers.remove(Geyser.this);
													cancel();
												}
											}
											if (!Geyser.this.finished) {
												for (Player all : Bukkit.getOnlinePlayers()) {
													if ((all.getLocation().getBlockX() >= px[0] - 15)
															&& (all.getLocation().getBlockX() <= px[1] + 15)
															&& (all.getLocation().getBlockZ() >= pz[0] - 15)
															&& (all.getLocation().getBlockZ() <= pz[1] + 15)
															&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY() + 20)) {
														all.playSound(Geyser.this.loc, Sound.BLOCK_FIRE_EXTINGUISH, 1f,
																.5f);
													}
												}
											}
										}
									};
									// The rise task ends here, and return skips the rest of the
									// three steps, so the end branch runs only once.
									cancel();
									return;
								}
							}

						}
					};

					// DPS Task
					new RepeatingTask(this.plugin, 0, 10) {
						@Override
						public void run() {
							// On every run until finished, players in the hit zone without fire
							// resistance take 3 damage, during both the rise and the teardown,
							// since the zone's height follows loc.
							if (!Geyser.this.finished) {
								for (Player all : Bukkit.getOnlinePlayers()) {
									if ((all.getLocation().getBlockX() >= px[0])
											&& (all.getLocation().getBlockX() <= px[1])
											&& (all.getLocation().getBlockZ() >= pz[0])
											&& (all.getLocation().getBlockZ() <= pz[1])
											&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY())
											&& (all.getLocation().getBlockY() >= Geyser.this.base.getBlockY())
											&& all.getWorld().equals(Geyser.this.loc.getWorld())) {
										if (!all.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE)) {
											all.damage(3);
										}
									}
								}
							} else {
								cancel();
							}
						}
					};
					// started tells the fallback below that a geyser was set up; break ends the
					// search.
					started = true;
					break;
				}
			}
			// No water below the player: one water block is placed at Y 5, or at the player's own
			// height when lower, and the search is rerun, so the retry is bound to find it. Below Y 1
			// nothing is searched, so no geyser starts.
			if (!started && p.getLocation().getBlockY() > 0) {
				// Didn't Find Water at Player
				this.loc.setY(Math.min(5, p.getLocation().getBlockY()));
				Block b = this.loc.getBlock();
				b.setType(Material.WATER);
				start(p);
			}
		} else if (p.getWorld().getEnvironment() == World.Environment.NETHER && this.loc.getBlockY() < 226) {
			// Starting At Player
			for (int i = p.getLocation().getBlockY(); i > 0; i--) {
				// The same downward search as for water, this time looking for lava.
				this.loc.setY(i);
				Block b = this.loc.getBlock();
				if (b.getType() == Material.LAVA) {
					// Geyser Event
					if (plugin.getConfig().getBoolean("event_broadcast")) {
						Bukkit.broadcastMessage(Utils
								.chat("&cLava Geyser &6event starting at: &a" + this.loc.getBlockX() + " "
										+ this.loc.getBlockY() + " " + this.loc.getBlockZ() + "&e (" + p.getName() + ")"));
					}
					// r is 70 to 127; the lava test is < r, so the top stops at r itself, one
					// block lower than the water rule gives.
					final int r = ThreadLocalRandom.current().nextInt(70, 128);
					// base is the column's bottom, as for water geysers.
					base = p.getLocation();
					base.setY(this.loc.getY());
					final double px[] = { this.loc.getBlockX() - 2, this.loc.getBlockX() + 1 };
					final double pz[] = { this.loc.getBlockZ() - 2, this.loc.getBlockZ() + 1 };
					Arrays.sort(px);
					Arrays.sort(pz);
					DeathMessages.geysers.add(Geyser.this);
					new RepeatingTask(this.plugin, 0, 1) {
						@Override
						public void run() {
							// The lava column rises one block per run, not three.
							if (Geyser.this.loc.getBlockY() < r) {
								Geyser.this.loc.setY(Geyser.this.loc.getY() + 1);
								Location block = Geyser.this.loc.clone();
								for (int x = Geyser.this.loc.getBlockX() - 1; x < Geyser.this.loc.getBlockX() + 1; x++) {
									for (int z = Geyser.this.loc.getBlockZ() - 1; z < Geyser.this.loc.getBlockZ()
											+ 1; z++) {
										block.setX(x);
										block.setY(Geyser.this.loc.getY());
										block.setZ(z);
										Block bc = block.getBlock();
										// Only bedrock and spawners are kept here; end portal
										// blocks are replaced, unlike in the water column.
										if ((bc.getType() != Material.BEDROCK) && (bc.getType() != Material.SPAWNER)) {
											bc.setType(Material.LAVA);
										}
									}
								}
								for (Player all : Bukkit.getOnlinePlayers()) {
									if ((all.getLocation().getBlockX() >= px[0])
											&& (all.getLocation().getBlockX() <= px[1])
											&& (all.getLocation().getBlockZ() >= pz[0])
											&& (all.getLocation().getBlockZ() <= pz[1])
											&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY())
											&& (all.getLocation().getBlockY() >= base.getBlockY())
											&& all.getWorld().equals(Geyser.this.loc.getWorld())) {
										// Lava lifts players more gently, with 1 upward per run,
										// and its end launch is 200.
										all.setVelocity(new Vector(0, 1, 0));
									}
								}

							} else {
								// END
								for (Player all : Bukkit.getOnlinePlayers()) {
									if ((all.getLocation().getBlockX() >= px[0])
											&& (all.getLocation().getBlockX() <= px[1])
											&& (all.getLocation().getBlockZ() >= pz[0])
											&& (all.getLocation().getBlockZ() <= pz[1])
											&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY())
											&& (all.getLocation().getBlockY() >= base.getBlockY())
											&& all.getWorld().equals(Geyser.this.loc.getWorld())) {
										all.setVelocity(new Vector(0, 200, 0));
									}
								}

								// Despawn
								new RepeatingTask(Geyser.this.plugin, 100, 1) {
									@Override
									public void run() {
										if (Geyser.this.loc.getBlockY() >= base.getBlockY()) {
											Location block = Geyser.this.loc.clone();
											for (int x = Geyser.this.loc.getBlockX() - 3; x < Geyser.this.loc
													.getBlockX() + 3; x++) {
												for (int z = Geyser.this.loc.getBlockZ() - 3; z < Geyser.this.loc
														.getBlockZ() + 3; z++) {
													block.setX(x);
													block.setY(Geyser.this.loc.getY());
													block.setZ(z);
													Block bc = block.getBlock();
													if (bc.getType() == Material.LAVA) {
														bc.setType(Material.AIR);
													} else if ((bc.getType() != Material.AIR)
															&& (bc.getType() != Material.BEDROCK)
															&& (bc.getType() != Material.SPAWNER)) {
														int r = Utils.random(1, 3);
														if (r == 2) {
															bc.setType(Material.AIR);
														}
													}
												}
											}
											Geyser.this.loc.setY(Geyser.this.loc.getY() - 1);
										} else {
											// finished ends the sound task; the lava geyser has no
											// damage task.
											Geyser.this.finished = true;
											DeathMessages.geysers.remove(Geyser.this);
											cancel();
										}
									}
								};
								cancel();
							}

						}
					};

					// Sound Task
					new RepeatingTask(this.plugin, 0, 10) {
						@Override
						public void run() {
							// Plays the column sound to nearby players on each run until teardown
							// finishes.
							if (!Geyser.this.finished) {
								for (Player all : Bukkit.getOnlinePlayers()) {
									if ((all.getLocation().getBlockX() >= px[0] - 15)
											&& (all.getLocation().getBlockX() <= px[1] + 15)
											&& (all.getLocation().getBlockZ() >= pz[0] - 15)
											&& (all.getLocation().getBlockZ() <= pz[1] + 15)
											&& (all.getLocation().getBlockY() <= Geyser.this.loc.getBlockY() + 20)) {
										all.playSound(Geyser.this.loc, Sound.BLOCK_FIRE_EXTINGUISH, 1f, .5f);
									}
								}
							} else {
								cancel();
							}
						}
					};
					started = true;
					break;
				}
			}
			// No lava found: one lava block is placed at Y 3, or at the player's own height when
			// lower, and the search is rerun.
			if (!started && p.getLocation().getBlockY() > 0) {
				// Didn't Find Lava at Player
				this.loc.setY(Math.min(3, p.getLocation().getBlockY()));
				Block b = this.loc.getBlock();
				b.setType(Material.LAVA);
				start(p);
			}
		}
	}

	/**
	 * Block X of the column's current top; loc is null until start has run, so the getters need
	 * start first.
	 */
	public int getX() {
		return this.loc.getBlockX();
	}

	public int getZ() {
		return this.loc.getBlockZ();
	}

	/**
	 * Current top height: it rises while the column grows and falls during teardown, ending one
	 * below base.
	 */
	public int getY() {
		return this.loc.getBlockY();
	}

	public World getWorld() {
		return this.loc.getWorld();
	}

	/**
	 * Base Y of a water or lava geyser.
	 */
	public int getBaseY() {
		// base is null until start finds liquid.
		return this.base.getBlockY();
	}
}
