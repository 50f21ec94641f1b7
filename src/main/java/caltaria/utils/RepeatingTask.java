package caltaria.utils;

import caltaria.general.Main;

import org.bukkit.Bukkit;

/**
 * A task that schedules itself on construction: it runs every period ticks after delay, until
 * cancel is called.
 */
public abstract class RepeatingTask implements Runnable {
	private int taskId;

	public RepeatingTask(Main plugin, int delay, int period) {
		// This is a sync task. run comes on the server thread on a later tick, after the subclass
		// constructor has finished.
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
	}

	public void cancel() {
		Bukkit.getScheduler().cancelTask(taskId);
	}
}
