/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;
import server.Console;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    /** Runs the task on the server's ticks (20 a second), first after delay ticks, then every period, until cancel(). */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Console.server.schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
