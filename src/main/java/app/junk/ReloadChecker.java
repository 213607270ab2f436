/*
 * Keeps the time of the last reload in preferences and answers true at most once per calendar day.
 * A stored 0, or a stamp from another day, records the current time and returns true.
 */
package app.junk;

import android.app.Activity;

import lib.common.base.util.SpUtils;
import lib.common.base.util.TimeUtils;

/**
 * Tells the lock-screen page whether its feed should be loaded afresh regardless of the 10-minute
 * rule: on the first lock screen of each day.
 */
public class ReloadChecker {

    private static final String SP_KEY_LAST_RELOAD_DAY = "sp_key_ssaver_last_reload_day";

    public static boolean shouldReload(Activity activity) {
        long last = SpUtils.getInstance().getLong(SP_KEY_LAST_RELOAD_DAY, 0);
        if (last != 0 && TimeUtils.isSameDay(last)) {
            return false;
        }
        // The stamp is written before returning, so a second call on the same day returns false
        // even if the caller never finishes its reload.
        SpUtils.getInstance().putLong(SP_KEY_LAST_RELOAD_DAY, System.currentTimeMillis());
        return true;
    }
}
