/*
 * Divides by 1024 until the value is under 1024 or the last unit, TB, is reached.
 */
package app.junk;

import java.util.Locale;

/** Byte counts for display: 1536 gives "1.5KB", or {"1.5", "KB"} in parts. */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        String[] parts = formatSize(bytes);
        return parts[0] + parts[1];
    }

    /** The number at index 0 and its unit at index 1. */
    public static String[] formatSize(long bytes) {
        // Negative counts are clamped and shown as "0" B.
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number, and larger units get one decimal with a dot:
        // 1048576 gives {"1.0", "MB"}.
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
