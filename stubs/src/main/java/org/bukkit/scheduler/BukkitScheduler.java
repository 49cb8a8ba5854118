// Stand-in for the Bukkit API (stubs/): runs each delayed task once its delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
		return tasks.size();
	}

	/** Ends the current tick: runs the tasks that are due, then counts on. */
	public void tick() {
		List<Task> due = tasks.stream().filter(task -> task.due <= tick).toList();
		tasks.removeAll(due);
		due.forEach(task -> task.runnable.run());
		tick++;
	}
}
