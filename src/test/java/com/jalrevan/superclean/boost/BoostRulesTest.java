/*
 * Checks the plain rules behind the boost tools without opening any screen: UserData's two-hour
 * window for phone boost and notification clean, the boost row text on the home screen, and the
 * texts NotificationBoostActivity.getBoostTexts picks for the freed memory and the app count. Each
 * check writes times or numbers into UserData and reads back what the helper derives from them.
 */
package com.jalrevan.superclean.boost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.homeitem.ToolHomeItem;
import com.jalrevan.superclean.view.activity.optimization.NotificationBoostActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the boost tools rest on: when a tool is due again, and the boost texts. */
@RunWith(RobolectricTestRunner.class)
public class BoostRulesTest {
    /**
     * One minute in milliseconds, so the saved times sit just inside or just past two hours.
     */
    private static final long MINUTE = 60_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void boostAndNotificationCleanAreDueAgainAfterTwoHours() {
        // Nothing is saved yet, so both tools count as due.
        assertTrue(UserData.isNeedBoost(context));
        assertTrue(UserData.isNeedNotifyClear(context));
        long now = System.currentTimeMillis();
        // 119 minutes ago is inside two hours, so neither tool is due.
        UserData.saveLastBoostTime(context, now - 119 * MINUTE);
        UserData.saveLastNotifyClearTime(context, now - 119 * MINUTE);
        assertFalse(UserData.isNeedBoost(context));
        assertFalse(UserData.isNeedNotifyClear(context));
        // 121 minutes ago is past two hours, so both are due again; the cut-off lies between the
        // two.
        UserData.saveLastBoostTime(context, now - 121 * MINUTE);
        UserData.saveLastNotifyClearTime(context, now - 121 * MINUTE);
        assertTrue(UserData.isNeedBoost(context));
        assertTrue(UserData.isNeedNotifyClear(context));
    }

    @Test
    public void boostRowShowsTheFreedShare() {
        // The boost is recorded as just done, so the row shows the freed share rather than a
        // prompt to boost.
        UserData.saveLastBoostTime(context, System.currentTimeMillis());
        UserData.setBoostNumb("13");
        // The saved share "13" goes into the row text with a percent sign.
        assertEquals("已释放13%内存", new ToolHomeItem(context, ToolHomeItem.Tool.BOOST).getItemDescText().toString());
    }

    @Test
    public void boostTextsTellFreedMemoryThenAppsThenNothing() {
        NotificationBoostActivity boost = new NotificationBoostActivity();
        // Freed memory comes in KB; the label keeps no colon.
        assertArrayEquals(new String[]{"2.0MB", "已释放内存"}, boost.getBoostTexts(context, 2048, 5));
        // The app count goes in the title; the label keeps no digit.
        assertArrayEquals(new String[]{"3", "个应用已加速"}, boost.getBoostTexts(context, 0, 3));
        // Nothing freed and no apps gives the "optimized" text and the nothing-to-clean summary.
        assertArrayEquals(new String[]{context.getString(R.string.string_optimized),
                        context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary)},
                boost.getBoostTexts(context, 0, 0));
        // A null context gives null, even when there is memory and an app count to report.
        assertNull(boost.getBoostTexts(null, 2048, 3));
    }
}
