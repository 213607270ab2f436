/*
 * Writes zero-filled files of a given size, creating parent folders. It also polls a condition
 * while advancing the main looper, so tests can wait for background work whose results are posted
 * to the main thread.
 */
package com.jalrevan.superclean.clean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Files on the test device's storage, and waiting for work that ends on the main thread. */
final class CleanTestUtil {

    /**
     * An existing file at the path is overwritten with exactly the given number of zero bytes.
     */
    static File file(File dir, String path, int bytes) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 10 s of real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets background threads run. Idling 100 ms of looper time then runs
            // posts that are due, including delayed ones.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private CleanTestUtil() {
    }
}
