// Stand-in for Bukkit's BukkitTask: a task waiting for its tick.
package org.bukkit.scheduler;

public class BukkitTask {
    private final BukkitScheduler scheduler;
    final Runnable task;
    final long due;

    BukkitTask(BukkitScheduler scheduler, Runnable task, long due) {
        this.scheduler = scheduler;
        this.task = task;
        this.due = due;
    }

    public void cancel() {
        scheduler.tasks.remove(this);
    }
}
