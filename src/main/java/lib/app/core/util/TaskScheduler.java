/*
 * Two static executors: a Handler on the main looper for delayed tasks, and a cached thread pool
 * for background work.
 */
package lib.app.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Delayed work on the main thread, and background tasks on a shared pool. */
public class TaskScheduler {
    public enum ThreadType {NORMAL_THREAD}

    public enum Priority {BACKGROUND}

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public static void postDelayed(Runnable task, long delayMillis) {
        // The task runs on the main thread; cancel removes it only when passed the same Runnable
        // instance.
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** Runs the task off the main thread and returns an id for it. */
    public static int execute(Runnable task, ThreadType threadType, Priority priority) {
        // Ids count up from 1 across all calls; the pool runs the task whatever the id.
        int id = NEXT_ID.incrementAndGet();
        POOL.execute(task);
        return id;
    }
}
