/*
 * Tag-bound wrapper around Log.d; tag() returns a fresh instance on each call.
 */
package app.logging.core;

import android.util.Log;

/**
 * The app's logger: {@code AppLogger.tag("Tag").log("message %d", 1)} writes one debug line under the tag.
 */
public final class AppLogger {
    private final String tag;

    private AppLogger(String tag) {
        this.tag = tag;
    }

    public static AppLogger tag(String tag) {
        return new AppLogger(tag);
    }

    public void log(String message, Object... args) {
        // Without arguments the message skips String.format, so a bare % cannot throw, and a null
        // message logs as "null".
        Log.d(tag, args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }
}
