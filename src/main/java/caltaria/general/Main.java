/*
 * Sets up the plugin when the server enables it. It saves the default config, then builds each
 * command, listener and weather disaster object, passing the plugin to each one. The weather
 * disasters also get the first loaded world. Last, it loads the minimum timer into TimerCheck and
 * gives each online player a timer.
 */
package caltaria.general;

import caltaria.commands.EventMessages;
import caltaria.commands.SetMinimumTimer;
import caltaria.commands.StartAcidStorm;
import caltaria.commands.StartBlizzard;
import caltaria.commands.StartCaveIn;
import caltaria.commands.StartEarthquake;
import caltaria.commands.StartExtremeWinds;
import caltaria.commands.StartGeyser;
import caltaria.commands.StartSinkHole;
import caltaria.commands.StartSoulStorm;
import caltaria.commands.StartTornado;
import caltaria.commands.ToggleDisasters;
import caltaria.disasters.AcidStorm;
import caltaria.disasters.Blizzard;
import caltaria.disasters.ExtremeWinds;
import caltaria.disasters.SoulStorm;
import caltaria.listeners.DeathMessages;
import caltaria.listeners.TimerCheck;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    
    public void onEnable() {
        // copyDefaults fills keys missing from the loaded config with the bundled defaults;
        // saveDefaultConfig writes the bundled file only when none exists on disk yet.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig(); 
        new SetMinimumTimer(this);
        new StartSinkHole(this);
        new TimerCheck(this);
        new EventMessages(this);
        new StartCaveIn(this);
        new StartTornado(this);
        new StartGeyser(this);
        new ToggleDisasters(this);
        new StartEarthquake(this);
        new DeathMessages(this);
        new StartAcidStorm(this);
        // AcidStorm, ExtremeWinds and Blizzard are tied to the first world in the server's list,
        // while SoulStorm takes no world here.
        new AcidStorm(this, Bukkit.getWorlds().get(0));
        new StartExtremeWinds(this);
        new ExtremeWinds(this, Bukkit.getWorlds().get(0));
        new StartSoulStorm(this);
        new SoulStorm(this);
        new StartBlizzard(this);
        new Blizzard(this, Bukkit.getWorlds().get(0));
        
      
        // MinTime is read once at enable, so a later edit to min_timer takes effect only after a
        // reload.
        TimerCheck.MinTime = getConfig().getInt("min_timer");
        TimerCheck.refreshTimerList();
        
        System.out.println("Enabled CaltaRia V1.0");
    }
    
    public void onDisable() {
        // Only online players' entries are removed, because onLeave already drops players as they
        // quit.
        TimerCheck.clearTimerList();
        System.out.println("Disabled CaltaRia V1.0");
    }



}
