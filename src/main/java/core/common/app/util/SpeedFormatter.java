/*
 * Turns bytes per second into short display strings, always formatted for Locale.US.
 */
package core.common.app.util;

import java.util.Locale;

/**
 * Text for measured network speeds (bytes per second).
 */
public class SpeedFormatter {

    private static final long KB = 1024;
    private static final long MB = 1024 * 1024;

    /**
     * "1.50MB/S" from 1 MB/s up, else whole "KB/S", e.g. 512000 gives "500KB/S".
     */
    public static String formatSpeed(long bytePerSec) {
        if (bytePerSec >= MB) {
            return String.format(Locale.US, "%.2fMB/S", bytePerSec / (float) MB);
        }
        // Integer division truncates, so 1023 bytes/s gives "0KB/S"; negative values clamp to 0.
        return String.format(Locale.US, "%dKB/S", Math.max(0, bytePerSec) / KB);
    }

    /**
     * The broadband line a speed equals, in Mbit/s: 1 MB/s gives "8M".
     */
    public static String formatSpeedValue(long bytePerSec) {
        float mbit = Math.max(0, bytePerSec) * 8f / MB;
        // 655360 bytes/s is 5.0 Mbit, shown as "5.0M"; from 10 on, whole numbers are shown, so
        // 1310720 gives "10M".
        if (mbit >= 10) {
            return String.format(Locale.US, "%dM", Math.round(mbit));
        }
        return String.format(Locale.US, "%.1fM", mbit);
    }
}
