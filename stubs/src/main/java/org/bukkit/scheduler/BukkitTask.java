// Stand-in for Paper: a scheduled task; period 0 runs once.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable work;
    final long period;
    long next;
    volatile boolean cancelled;

    BukkitTask(Runnable work, long next, long period) { this.work = work; this.next = next; this.period = period; }
    public void cancel() { cancelled = true; }
}
