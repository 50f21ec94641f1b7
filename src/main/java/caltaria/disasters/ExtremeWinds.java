/*
 * Drives a timed wind event in one world. start sets a strength from the level, then two repeating
 * tasks share the static state: one pushes living entities at or above block Y 60 along a fixed
 * random horizontal direction, and the other plays rain sound to players near that height. Because
 * every field is static, a new start replaces the running tasks. The constructor must run before
 * start, since start reads the plugin and world it stores. The push task counts time down; the
 * sound task clears isActive once time is used up, and clear ends both by zeroing time.
 */
package caltaria.disasters;

import caltaria.general.Main;
import caltaria.utils.RepeatingTask;
import caltaria.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class ExtremeWinds {
    private static Main plugin;
    /**
     * Runs left for the push task; each push run takes one off, and both tasks stop on their next
     * run once it is 0 or below.
     */
    private static int time;
    private static World world;
    /**
     * Current push strength; each push run adds speed to it, and it is pulled back inside min to
     * max whenever it reaches a bound.
     */
    private static double force;
    private static double min = 0.0;
    /**
     * Strength set by the level; force is kept near the range min to max.
     */
    private static double max;
    /**
     * Signed step added to force on each push run; its size is held at least max / 50, and new
     * draws are within max / 30.
     */
    private static double speed;
    private static boolean isActive = false;
    /**
     * Handles of the current event's tasks, kept so that a later start can cancel them.
     */
    private static RepeatingTask pushTask, soundTask;
    
    /**
     * Stores the plugin and world in the static fields, so an instance has to be built before the
     * first start.
     */
    public ExtremeWinds(Main plugin, World world){
        ExtremeWinds.plugin = plugin;
        ExtremeWinds.world = world;
    }
    
    public static void start(int level){
        // The tasks of an earlier start are cancelled, so they don't run beside the new ones.
        if(pushTask != null){
            pushTask.cancel();
            soundTask.cancel();
        }
    	isActive = true;
        // Event length in push runs, from 2000 to 4019.
        time = ThreadLocalRandom.current().nextInt(2000, 4020);
        // Wind direction for this event, each component in -1 to 1; it stays fixed while force
        // changes, so entities are pushed one way with varying strength.
        double xDir = ThreadLocalRandom.current().nextDouble(-1, 1);
        double zDir = ThreadLocalRandom.current().nextDouble(-1, 1);
        // A level outside 1 to 6 matches no branch and keeps force from an earlier event, or 0.0
        // before any; with 0 the speed bounds below are equal and nextDouble throws
        // IllegalArgumentException.
        if(level == 1){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&aVery light &fWinds &6are approaching"));
            force = .02;
        }else if(level == 2){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&bLight &fWinds &6are approaching"));
            force = .04;
        }else if(level == 3){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&9Strong &fWinds &6are approaching"));
            force = .075;
        }else if(level == 4){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&eVery strong &fWinds &6are approaching"));
            force = .175;
        }else if(level == 5){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&cExtremely strong &fWinds &6are approaching"));
            force = .3;
        }else if(level == 6){
            if(plugin.getConfig().getBoolean("event_broadcast"))
            	Bukkit.broadcastMessage(Utils.chat("&4Severely strong &fWinds &6are approaching"));
            force = 3.0;
        }
        max = force;
        // The comparison orders the bounds so nextDouble gets its origin below its bound; with the
        // positive forces set above, the else branch runs. Level 3 example: force 0.075 draws
        // speed from -0.0025 up to 0.0025.
        if(force / 30 * -1 > force / 30){
        	speed = ThreadLocalRandom.current().nextDouble((force / 30), (force / 30) * -1);
        }else{
        	speed = ThreadLocalRandom.current().nextDouble((force / 30) * -1, (force / 30));
        }
        
        // Speeds too near 0 are pushed out to max / 50 with their sign kept, so force never stands
        // still. Level 3: a draw of 0.001 becomes 0.0015, and one of -0.001 becomes -0.0015.
        if(speed < (max / 50) && speed >= 0){
            speed = max / 50;
        }
        if(speed < 0 && speed > (0 - (max / 50))){
            speed = (max / 50) * -1;
        }
        pushTask = new RepeatingTask(plugin, 100, 1){
            @Override
            public void run(){
                if(time > 0){
                    // A new speed, of either sign, is drawn only when force has reached a bound;
                    // between bounds force keeps drifting the same way.
                    if(force >= max || force <= min){
                        speed = ThreadLocalRandom.current().nextDouble((max / 30) * -1, max / 30);
                    }
                    if(speed < (max / 50) && speed >= 0){
                        speed = max / 50;
                    }
                    if(speed < 0 && speed > (0 - (max / 50))){
                        speed = (max / 50) * -1;
                    }
                    // Force at a bound is moved back inside by a tenth of max before speed is
                    // added. Level 3: force 0.075 becomes 0.0675, and force of 0 or less becomes
                    // 0.0075.
                    if(force >= max){
                        force = max - (max / 10);
                    }
                    if(force <= min){
                        force = min + (max / 10);
                    }
                    
                    // Force can step just past a bound here, even below 0, and is reset on the
                    // next run; a negative force turns the push around and makes the lift below
                    // negative.
                    force = force + speed;
                    for(LivingEntity all : world.getLivingEntities()){
                        // Only entities at block Y 60 or higher are pushed; flying players are
                        // skipped, and every other living entity gets the same push.
                        if(all.getLocation().getBlockY() >= 60){
                            if(all instanceof Player){
                                Player p = (Player) all;
                                if(!p.isFlying()){
                                    Vector vec = all.getVelocity();
                                    double y = 0;
                                    // r runs from 1 to 5, so an entity gets vertical lift on about
                                    // one run in five; the lift goes up to force * 4, or up to
                                    // force / 2 at level 6, where force is far larger. Level 3
                                    // with force 0.07: lift from 0 up to 0.28.
                                    int r = ThreadLocalRandom.current().nextInt(1, 6);
                                    if(r == 1 && level != 6){
                                        if((force * 4) > 0){
                                            y = ThreadLocalRandom.current().nextDouble(0, (force * 4));
                                            }
                                            else{
                                            y = ThreadLocalRandom.current().nextDouble((force * 4), 0);
                                        }
                                    }else if(r == 1){
                                        if((force / 2) > 0){
                                            y = ThreadLocalRandom.current().nextDouble(0, (force / 2));
                                        }
                                        else{
                                            y = ThreadLocalRandom.current().nextDouble((force / 2), 0);
                                        }
                                    }
                                    // The push is added to the entity's current velocity, not set
                                    // over it.
                                    all.setVelocity(new Vector(vec.getX() + (xDir * force), vec.getY() + y, vec.getZ() + (zDir * force)));
                                }
                            }else{
                                // The same push as for players, applied to every non-player living
                                // entity in the world.
                                Vector vec = all.getVelocity();
                                double y = 0;
                                int r = ThreadLocalRandom.current().nextInt(1, 6);
                                if(r == 1 && level != 6){
                                    if((force * 4) > 0){
                                        y = ThreadLocalRandom.current().nextDouble(0, (force * 4));
                                    }
                                    else{
                                        y = ThreadLocalRandom.current().nextDouble((force * 4), 0);
                                    }
                                }else if(r == 1){
                                    if((force / 2) > 0){
                                        y = ThreadLocalRandom.current().nextDouble(0, (force / 2));
                                    }
                                    else{
                                        y = ThreadLocalRandom.current().nextDouble((force / 2), 0);
                                    }
                                }
                                all.setVelocity(new Vector(vec.getX() + (xDir * force), vec.getY() + y, vec.getZ() + (zDir * force)));
                            }
                        }
                    }
                    
        
                    time--;
                }else{
                    // The push task only cancels itself; isActive is cleared by the sound task.
                    cancel();
                }
            }
        };
        soundTask = new RepeatingTask(plugin, 100, 5){
            @Override
            public void run(){
                if(time > 0){
                    Location loc;
                    // Goes over every online player, not only those in the wind's world.
                    for(Player all : Bukkit.getOnlinePlayers()){
                        // Players at Y 60 or higher hear rain two blocks above them at force / 3
                        // volume; players at Y 50 to 59 hear it from Y 60 at force / 5. Level 5
                        // with force 0.3: volumes 0.1 and 0.06.
                        if(all.getLocation().getBlockY() >= 60){
                            loc = all.getLocation();
                            loc.setY(loc.getY() + 2);
                            all.playSound(loc, Sound.WEATHER_RAIN, (float) force / 3, 2);
                        }else if(all.getLocation().getBlockY() >= 50){
                            loc = all.getLocation();
                            loc.setY(60);
                            all.playSound(loc, Sound.WEATHER_RAIN, (float) force / 5, 2);
                        }
                    }
                }else{
                    ExtremeWinds.isActive = false;
                	cancel();
                }   
            }
        };
    }
    
    public static void clear(){
    	// Zeroing time lets both tasks cancel themselves on their next run; nothing is cancelled
    	// here.
    	time = 0;
    	isActive = false;
    }
    
    public static boolean isActive() {
    	// True from start until the sound task finds time used up, or until clear runs.
    	return isActive;
    }
}
