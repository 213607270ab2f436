/*
 * All methods share one Handler on the main looper, made on first use. Posting therefore works
 * from any thread, and cancel removes runnables posted by either post method.
 */
package cleaner.app.core.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class HandlerUtil {
    private static Handler mainHandler;

    /**
     * Synchronized so two threads cannot each create a handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
