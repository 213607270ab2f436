/*
 * Robolectric tests of the page the app starts when the screen turns off. An ACTION_SCREEN_OFF
 * broadcast goes to the app's receiver; the started intent must name SSaverActivity, and that
 * intent is used to build the activity. slide() then drives the unlock view with a made-up down
 * event, two moves and an up event, so the tests can check how far a drag must go before the page
 * finishes. The two JSON strings passed to ConfigHelper.parse decide whether the page comes up and
 * what it shows, and tearDown reloads the config so one test's settings do not carry into the
 * next.
 */
package com.jalrevan.superclean.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.pksmo.locker.screenSaver.SSaverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock-screen page that comes up when the screen turns off, and its slide to unlock. */
@RunWith(RobolectricTestRunner.class)
public class BgScreenSaverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ConfigHelper.getInstance().load(app);
    }

    /**
     * Returns the started intent, removing it from the queue, or null when the receiver started
     * nothing.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity showLockScreen() {
        Intent intent = screenOff();
        assertNotNull(intent);
        assertEquals(SSaverActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SSaverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses the slide button and drags it dx pixels to the right, then lets go. */
    private static void slide(Activity activity, float dx) {
        // Events go to the enclosing unlock view at the centre of the button, using the button's
        // position within its parent.
        View unlock = activity.findViewById(R.id.SCAUnlockView);
        View button = activity.findViewById(R.id.fram_UnLockContainer);
        float x = button.getX() + button.getWidth() / 2f;
        float y = button.getY() + button.getHeight() / 2f;
        // All events share down time t and are 50 ms apart, so the whole drag lasts 150 ms, far
        // short of a one-second hold.
        long t = SystemClock.uptimeMillis();
        unlock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving halfway first gives the view an in-between position, not a single jump.
        unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void screenOffShowsTheNewsPageWithItsClockAndAFullSlideUnlocks() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        Activity activity = showLockScreen();

        String time = ((TextView) activity.findViewById(R.id.tv_system_time)).getText().toString();
        // Expects one- or two-digit hours and two-digit minutes, e.g. 9:05 or 21:05; the actual
        // text is the failure message.
        assertTrue(time, time.matches("\\d{1,2}:\\d{2}"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().contains("星期"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_tab_layout).getVisibility());
        assertEquals(34, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());

        activity.findViewById(R.id.lock_settings).performClick();
        assertEquals(SavePowerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Half the screen width is more than the third a slide must exceed, so the page finishes.
        slide(activity, activity.getResources().getDisplayMetrics().widthPixels / 2f);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSlideOfAThirdOfTheScreenOrLessPutsThePageBack() {
        Activity activity = showLockScreen();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View list = activity.findViewById(R.id.refresh_layout);

        // Two pixels short of a third of the width stays under the unlock distance, so the list is
        // expected back at x 0.
        slide(activity, width / 3f - 2);

        assertFalse(activity.isFinishing());
        assertEquals(0f, list.getX(), 0f);

        // a tap is no slide, and no one-second hold either
        slide(activity, 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenOffBringsUpThePageOnlyAsTheSettingsAllow() {
        // neither the news page nor ads are on
        ConfigHelper.getInstance().parse(null, "{\"showBaiduScreenSaver\":false}");
        assertNull(screenOff());

        // this app version is excluded
        ConfigHelper.getInstance().parse(null, "{\"showBaiduScreenSaver\":true,\"versionExcludeList\":[\"1.0\"]}");
        assertNull(screenOff());

        // ads on, news off: the page shows its ad slot instead of the feed
        ConfigHelper.getInstance().parse("{\"ad_enable\":true}", "{\"showBaiduScreenSaver\":false}");
        // showLockScreen asserts that the page was started, so ads alone are enough to bring it
        // up.
        Activity activity = showLockScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer).getVisibility());
        // With the feed off, the refresh list is GONE and the ad container shows in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_layout).getVisibility());
    }
}
