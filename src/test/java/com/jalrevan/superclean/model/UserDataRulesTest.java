/*
 * Checks UserData's time-window rules against the Robolectric application's stored preferences.
 * Each check reads true on a fresh store, flips after a recent timestamp is saved, and flips back
 * once the saved time is older than its window. Within a test method every assertion depends on
 * the saves made above it, so the steps cannot be reordered.
 */
package com.jalrevan.superclean.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.common.base.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class UserDataRulesTest {
    /**
     * Millisecond units; DAY works out to 86,400,000 ms, far inside the range of a long.
     */
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coolDownsOpenOnlyAfterTheirWindow() {
        // A single timestamp is reused so the offsets are exact. The popup window is expected to
        // lie between 30 and 61 seconds, and the cooling window between 119 and 121 minutes.
        long now = System.currentTimeMillis();
        assertTrue(UserData.isNetworkPopupShow(context));
        UserData.saveLastWifiPopupTime(context, now - 30_000L);
        assertFalse(UserData.isNetworkPopupShow(context));
        UserData.saveLastWifiPopupTime(context, now - 61_000L);
        assertTrue(UserData.isNetworkPopupShow(context));

        assertTrue(UserData.isNeedCool(context));
        UserData.saveLastCoolTime(context, now - 119 * MINUTE);
        assertFalse(UserData.isNeedCool(context));
        UserData.saveLastCoolTime(context, now - 121 * MINUTE);
        assertTrue(UserData.isNeedCool(context));
    }

    @Test
    public void networkNeedsOptimizingWhenRecentOnlyForAnotherNetwork() {
        // A recent optimisation blocks only the network it was saved for. Ten minutes ago blocks
        // "home" but not "office"; three hours ago no longer blocks "home".
        UserData.setLastNetName("home");
        UserData.saveLastWifiOptTime(context, System.currentTimeMillis() - 10 * MINUTE);
        assertFalse(UserData.isNetworkNeedOptimize(context, "home"));
        assertTrue(UserData.isNetworkNeedOptimize(context, "office"));
        UserData.saveLastWifiOptTime(context, System.currentTimeMillis() - 3 * 60 * MINUTE);
        assertTrue(UserData.isNetworkNeedOptimize(context, "home"));
    }

    @Test
    public void dayRules() {
        // With no stored install time the count is 1. A time two days back gives 3, so the current
        // day is counted too. Calling saveInstallDate afterwards leaves the count at 3.
        assertEquals(1, UserData.getInstalledDate());
        SpUtils.getInstance().putLong("sp_key_install_date_total", System.currentTimeMillis() - 2 * DAY);
        assertEquals(3, UserData.getInstalledDate());
        UserData.saveInstallDate();
        assertEquals(3, UserData.getInstalledDate());

        // Unlike the cool-downs, a missing scan time reads as not due. A scan four days old makes
        // both the 3-day check and isNeedCacheScan true.
        assertFalse(UserData.isOutOf3DayToScan(context));
        UserData.saveLastCacheScanTime(context, System.currentTimeMillis() - 4 * DAY);
        assertTrue(UserData.isOutOf3DayToScan(context));
        assertTrue(UserData.isNeedCacheScan(context));

        // The lock reads true when never saved, false right after a save, and true again for a
        // time two days back.
        assertTrue(UserData.isLockAntiRubNet());
        UserData.saveLastAntiRubNetTime(System.currentTimeMillis());
        assertFalse(UserData.isLockAntiRubNet());
        UserData.saveLastAntiRubNetTime(System.currentTimeMillis() - 2 * DAY);
        assertTrue(UserData.isLockAntiRubNet());
    }
}
