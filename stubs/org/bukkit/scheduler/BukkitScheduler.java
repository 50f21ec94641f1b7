// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs its tasks when the server ticks; a task scheduled or cancelled during a tick is safe. */
public class BukkitScheduler {
	private final Map<Integer, long[]> due = new LinkedHashMap<>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	// Ids stay unique across servers, as a task id of an earlier one may still be cancelled.
	private static int nextId = 1;
	private long currentTick;

	/** A delay of 0 runs the task on the next tick, as on a server. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		due.put(nextId, new long[] { currentTick + Math.max(1, delay), Math.max(1, period) });
		tasks.put(nextId, task);
		return nextId++;
	}

	public void cancelTask(int taskId) {
		due.remove(taskId);
		tasks.remove(taskId);
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/** One server tick: every task that is due runs, in the order it was scheduled. */
	public void tick() {
		currentTick++;
		for (int id : new ArrayList<>(tasks.keySet())) {
			long[] next = due.get(id);
			if (next != null && next[0] <= currentTick) {
				next[0] += next[1];
				tasks.get(id).run();
			}
		}
	}
}
