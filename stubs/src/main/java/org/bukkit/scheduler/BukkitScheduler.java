// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

/**
 * Runs plugin tasks: asynchronous ones on other threads, the others queued for the main thread,
 * which runs them in waitForTasks.
 */
public class BukkitScheduler {
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final AtomicInteger running = new AtomicInteger();

    public void runTask(Plugin plugin, Runnable task) {
        // Bukkit refuses tasks of a disabled plugin; here any task is queued.
        queue.add(task);
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        running.incrementAndGet();
        async.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /**
     * Host call, on the main thread: runs queued tasks until no asynchronous task is left running
     * and the queue is empty.
     */
    public void waitForTasks() throws InterruptedException {
        while (running.get() > 0 || !queue.isEmpty()) {
            Runnable task = queue.poll();
            if (task == null) {
                Thread.sleep(5);
                continue;
            }
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void shutdown() {
        async.shutdown();
    }
}
