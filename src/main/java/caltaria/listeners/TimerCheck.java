/*
 * Starts random disasters near players from a per-player countdown that ticks once a second. A
 * repeating task lowers each online player's counter. When the counter reaches zero it rolls a
 * level and makes up to five tries at a disaster type that suits the player's height, biome and
 * world, then resets the counter. The join and quit handlers, plus the two static helpers, keep
 * the shared timer map in line with the players online. A "/weather clear" command also ends the
 * static weather disasters.
 */
package caltaria.listeners;

import caltaria.disasters.AcidStorm;
import caltaria.disasters.Blizzard;
import caltaria.disasters.CaveIn;
import caltaria.disasters.Earthquake;
import caltaria.disasters.ExtremeWinds;
import caltaria.disasters.Geyser;
import caltaria.disasters.SinkHole;
import caltaria.disasters.SoulStorm;
import caltaria.disasters.Tornado;
import caltaria.general.Main;
import caltaria.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.util.Vector;

public class TimerCheck implements Listener{
	
	/**
	 * Maps each player's UUID to the runs left before their next roll. Zero or less means they
	 * roll on the next run.
	 */
	public static Map<UUID, Integer> timer = new HashMap<>();

	/**
	 * Sets the lower bound of the random reset after each roll; the upper bound is MinTime plus
	 * half of it.
	 */
	public static int MinTime;
	
	public TimerCheck(final Main plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		// Delay 0 and period 20 ticks, about once a second at the normal tick rate. The task runs
		// on the main server thread.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
			public void run(){
				// The master "disasters" switch is read on every run, so changing the config takes
				// effect at once.
				if(plugin.getConfig().getBoolean("disasters") == true){
					for(Player all : Bukkit.getServer().getOnlinePlayers()){
						final UUID uuid = all.getUniqueId();
							int value = timer.get(uuid);

								// The counter resets after the roll whether or not a disaster
								// started, so a failed roll still waits a full interval.
								if(value <= 0){
									//Only rc == 1 tries to start a disaster
									int rc = Utils.random(1,3);
									//Level of disaster
									int level = 0;
									
									//Check the level of the disaster--------------------------------------------//
									int levelRatio = ThreadLocalRandom.current().nextInt(1, 100 + 1);
									// levelRatio falls in 1..100; 90 is caught here first, so
									// level 5 in practice covers 91..99. For example, 57 gives
									// level 3.
									if(levelRatio >= 1 && levelRatio <= 30){ //30% chance level 1
										level = 1;
									}else if(levelRatio >= 31 && levelRatio <= 55){//25% chance level 2
										level = 2;
									}else if(levelRatio >= 56 && levelRatio <= 75){//20% chance level 3
										level = 3;
									}else if(levelRatio >= 76 && levelRatio <= 90){//15% chance level 4
										level = 4;
									}else if(levelRatio >= 90 && levelRatio <= 99){//9% chance level 5
										level = 5;
									}else if(levelRatio >= 100){//1% chance level 6
										level = 6;
									}

									// The location, world and biome are read once, so all five
									// tries test the same biome.
									if(rc == 1){
										final Location loc = all.getLocation();
										World world = all.getWorld();
										Biome biome = loc.getBlock().getBiome();
											
										// Each try draws a type from 1 to 9. If that type's config
										// key, height or biome check fails, the next try draws
										// again. A started disaster leaves the loop, so at most
										// one starts per roll.
										attempts:
										for(int i = 0; i < 5; i++){
											
											int r = ThreadLocalRandom.current().nextInt(1, 9 + 1);
											// Sinkholes need Y of 50 or more and a biome that is
											// not water or void.
											if(r == 1 && plugin.getConfig().getBoolean("sinkholes") == true && all.getLocation().getBlockY() >= 50){
												if(biome != Biome.DEEP_OCEAN && biome != Biome.FROZEN_OCEAN && biome != Biome.FROZEN_RIVER && biome != Biome.OCEAN && biome != Biome.RIVER && biome != Biome.THE_VOID){
													SinkHole s = new SinkHole(plugin);
													s.start(all, level); //Start the sinkhole
													break;
												}
											}else if(r == 2 && plugin.getConfig().getBoolean("caveins") == true && all.getLocation().getBlockY() <= 50){
												// Cave-ins need Y of 50 or less and must not be in
												// the End.
												if(world.getEnvironment() != World.Environment.THE_END && biome != Biome.THE_END && biome != Biome.DEEP_OCEAN && biome != Biome.FROZEN_OCEAN && biome != Biome.FROZEN_RIVER && biome != Biome.OCEAN && biome != Biome.RIVER && biome != Biome.THE_VOID){
													CaveIn cavein = new CaveIn(plugin);
													cavein.start(all, level);
													break;
												}
												
											}else if(r == 3 && plugin.getConfig().getBoolean("tornados") == true && all.getLocation().getBlockY() >= 40){
												if(biome != Biome.DEEP_OCEAN && biome != Biome.FROZEN_OCEAN && biome != Biome.FROZEN_RIVER && biome != Biome.OCEAN && biome != Biome.RIVER && biome != Biome.THE_VOID){
													// The X and Z parts of the direction are random, and
													// Y is fixed at -0.5.
													int randomX = Utils.random(1,360);
													int randomZ = Utils.random(10,100);
													final Vector vec = new Vector(randomX, -.5, randomZ);

													
													// getLocation returns a separate Location, so moving
													// locT down does not affect the player. The scan
													// stops above Y 40; if every block is air, no
													// tornado spawns and the next try runs.
													Location locT = all.getLocation();
													
													for(int l = (int) all.getLocation().getY(); l > 40; l--){
														locT.setY(l);
														Block b = locT.getBlock();
														if(b.getType() != Material.AIR){
															// The numeric arguments grow with level, from 0.1,
															// 30 and 200L at level 1 to 0.3, 400 and 2000L at
															// level 6. The last flag is true only from level 5
															// up.
															if(level == 1){
																if(plugin.getConfig().getBoolean("event_broadcast") == true){
																	Bukkit.broadcastMessage(Utils.chat("&aLevel: 1 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));	
																}
																Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .1,
																		30, 200L, true, false);
																break attempts;
															}else if(level == 2){
																if(plugin.getConfig().getBoolean("event_broadcast") == true){
																	Bukkit.broadcastMessage(Utils.chat("&2Level: 2 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));		
																}
																Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .15,
																		50, 300L, true, false);
																break attempts;
													
															}else if(level == 3){
																if(plugin.getConfig().getBoolean("event_broadcast") == true){
																	Bukkit.broadcastMessage(Utils.chat("&bLevel: 3 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ()  + " &e (" + all.getName() + ")"));	
																}
																Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .2,
																		70, 400L, true, false);
																break attempts;
																
															}else if(level == 4){
																if(plugin.getConfig().getBoolean("event_broadcast") == true){
																	Bukkit.broadcastMessage(Utils.chat("&eLevel: 4 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));	
																}
																Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .25,
																		90, 500L, true, false);
																break attempts;
																
															}else if(level == 5){
																if(plugin.getConfig().getBoolean("event_broadcast") == true){
																	Bukkit.broadcastMessage(Utils.chat("&cLevel: 5 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));	
																}
																Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .3,
																		200, 1000L, true, true);
																break attempts;
																
															}else if(level == 6){
																// With level_six off, a level 6 roll spawns a level
																// 5 tornado and sends the level 5 message.
																if(plugin.getConfig().getBoolean("level_six") == true){
																	if(plugin.getConfig().getBoolean("event_broadcast") == true){
																		Bukkit.broadcastMessage(Utils.chat("&4&lLevel: 6 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));	
																	}
																	Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .3,
																			400, 2000L, true, true);
																	break attempts;
																}else{
																	if(plugin.getConfig().getBoolean("event_broadcast") == true){
																		Bukkit.broadcastMessage(Utils.chat("&cLevel: 5 &fTornado &6event starting at: &a" + locT.getBlockX() + " "  + locT.getBlockY() + " " + locT.getBlockZ() + " &e (" + all.getName() + ")"));	
																	}
																	Tornado.spawnTornado(plugin, locT, b.getType(), (byte) 0, vec, .3,
																			200, 1000L, true, true);
																	break attempts;
																	
																}
															}
														}
													}	
												}
											}else if(r == 4 && plugin.getConfig().getBoolean("geysers") == true && all.getLocation().getBlockY() > 0){
												// Geysers ignore the rolled level and need only Y
												// above 0 outside the End.
												if(world.getEnvironment() != World.Environment.THE_END){
													Geyser geyser = new Geyser(plugin);
													geyser.start(all);
													break;
												}
												
											}else if(r == 5 && plugin.getConfig().getBoolean("earthquakes") == true && all.getLocation().getBlockY() >= 50){
												//Start one block below the player's location.
												Location place = all.getLocation();												
												place.setY(place.getY() - 1);
												
												//Loop downward to find solid block to start destroying.
												for(int c = place.getBlockY(); c > 50; c--){
													// The scan stops at Y 51, so if no solid block sits
													// above that, no earthquake starts and the next try
													// runs.
													place.setY(c);
													Block b = place.getBlock();
													if(b.getType().isSolid()){
														// place is the same Location the scan moved, so the
														// earthquake starts at the solid block it found.
														Earthquake earthquake = new Earthquake(plugin, place, all, level, false);
														earthquake.start();
														break attempts;
													}
												}
												
											}else if(r == 6 && plugin.getConfig().getBoolean("acidstorms") == true && all.getLocation().getBlockY() > 50 && all.getWorld().getEnvironment() == World.Environment.NORMAL && all.getWorld().hasStorm() == false){
												//Always check for correct biomes to pop storms in.
												if(biome != Biome.DESERT && biome != Biome.DESERT_HILLS && biome != Biome.DESERT_LAKES && biome != Biome.SNOWY_TUNDRA && biome != Biome.ICE_SPIKES &&
												biome != Biome.SNOWY_TAIGA && biome != Biome.SNOWY_MOUNTAINS && biome != Biome.SNOWY_TAIGA_HILLS &&  biome != Biome.SNOWY_TAIGA_MOUNTAINS &&
												biome != Biome.SNOWY_BEACH && biome != Biome.FROZEN_RIVER && biome != Biome.FROZEN_OCEAN && biome != Biome.SAVANNA && biome != Biome.SAVANNA_PLATEAU
												&& biome != Biome.SHATTERED_SAVANNA && biome != Biome.SHATTERED_SAVANNA_PLATEAU && biome != Biome.BADLANDS && biome != Biome.BADLANDS_PLATEAU
												&& biome != Biome.ERODED_BADLANDS && biome != Biome.MODIFIED_BADLANDS_PLATEAU && biome != Biome.MODIFIED_WOODED_BADLANDS_PLATEAU && biome != Biome.WOODED_BADLANDS_PLATEAU){
													// start takes only the level, not the player or
													// their location.
													AcidStorm.start(level);
													break;
												}
											}else if(r == 7 && plugin.getConfig().getBoolean("extremewinds") && all.getLocation().getBlockY() >= 50 && all.getWorld().getEnvironment() == World.Environment.NORMAL && ExtremeWinds.isActive() == false){
												ExtremeWinds.start(level);
												break;
											}else if(r == 8 && plugin.getConfig().getBoolean("soulstorms") && all.getWorld().getEnvironment() == World.Environment.NETHER && SoulStorm.isActive() == false){
												// Soul storms happen only in the Nether and receive
												// the player's own world.
												SoulStorm.start(level, all.getWorld());
												break;
											}else if(r == 9 && plugin.getConfig().getBoolean("blizzards") && all.getWorld().getEnvironment() == World.Environment.NORMAL && Blizzard.isActive() == false
											&& (biome == Biome.ICE_SPIKES || biome == Biome.SNOWY_TUNDRA || biome == Biome.SNOWY_TAIGA || biome == Biome.SNOWY_TAIGA_MOUNTAINS || biome == Biome.SNOWY_TAIGA_HILLS || biome == Biome.SNOWY_MOUNTAINS ||
											biome == Biome.SNOWY_BEACH || biome == Biome.FROZEN_RIVER || biome == Biome.FROZEN_OCEAN)){
												Blizzard.start(level);
												break;
											}
										}
									}
								// For example, with MinTime 600 the next wait is Utils.random(600,
								// 900). An odd MinTime such as 601 uses 601 + 300, because the
								// division is integer.
								timer.replace(uuid, Utils.random(MinTime, MinTime + (MinTime / 2)));						
						}else{
							// The counter drops by one per run, so a value of 5 triggers a roll
							// after five more runs.
							timer.replace(uuid, value - 1);
						}
					}
				}
			}
		}, 0L, 20L);
		
		
	}
	
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		// Starting at 0 means a new player rolls on the task's next run.
		TimerCheck.timer.put(e.getPlayer().getUniqueId(), 0);
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		// Removing the entry keeps the map limited to online players.
		TimerCheck.timer.remove(e.getPlayer().getUniqueId());
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
		// Only the exact text matches, ignoring case, so "/weather clear 100" does not end these
		// storms. The event fires before the command itself runs.
		if(e.getMessage().equalsIgnoreCase("/weather clear")){
			AcidStorm.clear();
			ExtremeWinds.clear();
			SoulStorm.clear();
			Blizzard.clear();
		}
	}
	
	public static void clearTimerList(){
		for(Player p : Bukkit.getOnlinePlayers()){
			TimerCheck.timer.remove(p.getUniqueId());
		}
	}
	
	/**
	 * Gives players who were online before the plugin enabled a timer, so the task finds an entry
	 * for each of them.
	 */
	public static void refreshTimerList(){
		for(Player p : Bukkit.getOnlinePlayers()){
			TimerCheck.timer.put(p.getUniqueId(), 0);
		}
	}
	

	
}
