// Stand-in for Paper: runs tasks on the main thread in tick order; safe to call from any thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable work) { return schedule(work, 1, 0); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable work, long delay) { return schedule(work, delay, 0); }
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable work, long delay, long period) { return schedule(work, delay, Math.max(1, period)); }

    private synchronized BukkitTask schedule(Runnable work, long delay, long period) {
        BukkitTask task = new BukkitTask(work, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Advances one tick and runs what is due, in the order it was scheduled. */
    public void tick() {
        List<BukkitTask> due;
        synchronized (this) { tick++; due = tasks.stream().filter(t -> t.next <= tick).toList(); }
        for (BukkitTask task : due) {
            if (task.cancelled) continue;
            if (task.period > 0) task.next += task.period; else task.cancelled = true;
            task.work.run();
        }
        synchronized (this) { tasks.removeIf(t -> t.cancelled); }
    }
}
