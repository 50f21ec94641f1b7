// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs its tasks when the server ticks; a task scheduled or cancelled during a tick is safe. */
public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	// Ids stay unique across servers, as a task id of an earlier one may still be cancelled.
	private static int nextId = 1;
	private long currentTick;

	/** A delay of 0 runs the task on the next tick, as on a server. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(nextId, new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
		return nextId++;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/** One server tick: every task that is due runs, in the order it was scheduled. */
	public void tick() {
		currentTick++;
		for (int id : new ArrayList<>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task != null && task.next <= currentTick) {
				task.next += task.period;
				// A throwing task ends the tick here; Bukkit logs it and runs the rest.
				task.runnable.run();
			}
		}
	}

	private static class Task {
		private final Runnable runnable;
		private final long period;
		private long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
