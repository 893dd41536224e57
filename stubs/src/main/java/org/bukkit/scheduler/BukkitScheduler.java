/* Stand-in for the Bukkit server API: runs tasks when their tick comes, in the order they fell due. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** A period of 0 runs the task once. */
    private record Task(Runnable task, long due, long period) { }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * Returns nothing, so tasks cannot be cancelled, unlike Bukkit's BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    /** The server's part: one tick passes and the tasks due run. */
    public void heartbeat() {
        currentTick++;
        List<Task> due = tasks.stream().filter(t -> t.due() <= currentTick).toList();
        tasks.removeIf(t -> t.due() <= currentTick);
        for (Task t : due) {
            t.task().run();
            if (t.period() > 0) {
                tasks.add(new Task(t.task(), currentTick + t.period(), t.period()));
            }
        }
    }
}
