/*
 * Compares and formats epoch-millisecond times against the device's current clock, in its default
 * time zone and locale.
 */
package lib.common.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Whether the time lies on today's calendar day. */
    public static boolean isSameDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Both year and day of year must match, so the same date one year earlier is not today.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** "刚刚", "N分钟前", "N小时前" within a day; the date after that. */
    public static String formatFriendlyTime(long time) {
        // A time in the future gives a negative diff and so reads 刚刚; division floors, e.g.
        // 119,999 ms gives 1分钟前.
        long diff = System.currentTimeMillis() - time;
        if (diff < 60_000L) {
            return "刚刚";
        } else if (diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        } else if (diff < 86_400_000L) {
            return diff / 3_600_000L + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
