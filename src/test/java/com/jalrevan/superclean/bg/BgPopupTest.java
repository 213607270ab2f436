/*
 * Robolectric tests of how popup screens come up. Some send phone-state and power broadcasts
 * through the app's receivers and check which popup activity PopupManager starts. Others call
 * requestPopup directly to test its per-event rules: interval, daily cap, low-power permission and
 * delay. The settings are handed to ConfigHelper.parse as popup_cfg JSON built by settings() and
 * strategy(). PopupManager, ConfigHelper and ZBatteryManager are singletons that outlive a single
 * test, so setUp turns popups on and clears the battery throttle, and tearDown turns popups off
 * and reloads the config.
 */
package com.jalrevan.superclean.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.popup.PopupEvent;
import com.jalrevan.superclean.model.popup.PopupManager;
import com.jalrevan.superclean.model.power.ZBatteryManager;
import com.wylib.pop.mkok.activity.CallEndPopActivity;
import com.wylib.pop.mkok.activity.PowerSavingPopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;

/** End-of-call and power broadcasts reach PopupManager, whose rules decide on the popup screen. */
@RunWith(RobolectricTestRunner.class)
public class BgPopupTest {

    /**
     * Each test reads the activities that the receivers start from the queue of this application's
     * shadow, and every read removes one entry.
     */
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Popups are on for an attributed install, as AdStatisticsHelper.setAscribe turns them on.
        PopupManager.getInstance().setPopupEnable(true);
        // The battery singleton keeps its 30-second throttle between tests of one run.
        Field lastTime = ZBatteryManager.class.getDeclaredField("lastTime");
        // lastTime is private; setting it to 0 puts the next battery update outside the throttle
        // window.
        lastTime.setAccessible(true);
        lastTime.setLong(ZBatteryManager.getInstance(), 0L);
    }

    @After
    public void tearDown() {
        PopupManager.getInstance().setPopupEnable(false);
        // Reloading from the app drops the settings this test parsed, so the next test does not
        // inherit them.
        ConfigHelper.getInstance().load(app);
    }

    /**
     * For example, settings(true, strategy("END_CALL", 0, 0)) parses
     * {"popup_cfg":{"popup_enable":true,"strategies":[{"popup_event":"END_CALL","interval":0,"max_in_day":0}]}};
     * the second parse argument is left null.
     */
    private static void settings(boolean popupEnable, String strategies) {
        ConfigHelper.getInstance().parse("{\"popup_cfg\":{\"popup_enable\":" + popupEnable
                + ",\"strategies\":[" + strategies + "]}}", null);
    }

    /**
     * Values are inserted without escaping, so event names must not contain quotes.
     */
    private static String strategy(String event, int interval, int maxInDay) {
        return "{\"popup_event\":\"" + event + "\",\"interval\":" + interval + ",\"max_in_day\":" + maxInDay + "}";
    }

    /**
     * Idling after each broadcast lets the receiver handle one state before the next one arrives.
     */
    private void sendCallState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the three states in the order of an incoming call that is answered and then hung up.
     */
    private void endCall(String number) {
        sendCallState(TelephonyManager.EXTRA_STATE_RINGING, number);
        sendCallState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        sendCallState(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    @Test
    public void endOfCallBroadcastOpensCallPopupWhenSettingsAllow() {
        settings(true, strategy("END_CALL", 0, 0));
        // Read first, so the check is an increase of one and not an absolute count.
        long popTimes = UserData.getPopupTotal();

        endCall("10086");

        Intent popup = shadowApp.getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(CallEndPopActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getBooleanExtra("isFromPopup", false));
        // The number from the broadcast reaches the popup under the same extra key.
        assertEquals("10086", popup.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        assertEquals(popTimes + 1, UserData.getPopupTotal());
    }

    @Test
    public void endOfCallOpensNothingWhenSettingsOrAttributionSayNo() {
        settings(false, strategy("END_CALL", 0, 0));
        endCall("10086");
        // A null also means the queue is empty, so nothing started in one case can leak into the
        // check of the next.
        assertNull(shadowApp.getNextStartedActivity());

        // settings on, but only for another event
        settings(true, strategy("POWER_CONNECTED", 0, 0));
        endCall("10086");
        assertNull(shadowApp.getNextStartedActivity());

        // settings on, install not attributed
        settings(true, strategy("END_CALL", 0, 0));
        // Turned off after settings(), so only the attribution switch blocks this case.
        PopupManager.getInstance().setPopupEnable(false);
        endCall("10086");
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void chargerBroadcastOpensPowerPopupOneSecondLater() {
        settings(true, strategy("POWER_CONNECTED", 0, 0));
        // A level of 40 out of 100 reaches ZBatteryManager before the charger event; any activity
        // this update starts is cleared so it cannot be taken for the charger popup.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 40);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        shadowApp.clearNextStartedActivities();

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts at once: the power popup is posted one second later, and idle() alone
        // does not reach it.
        assertNull(shadowApp.getNextStartedActivity());

        // idleFor moves the looper's clock forward one second, which runs the delayed post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent popup = shadowApp.getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(PowerSavingPopActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("POWER_CONNECTED", popup.getStringExtra("popup_event"));
        assertTrue(popup.getBooleanExtra("isFromPopup", false));
        assertEquals(40, ZBatteryManager.getInstance().getBatteryLevel());
    }

    @Test
    public void intervalKeepsAnEventFromPoppingUpAgain() {
        settings(true, strategy("END_CALL", 3600, 0) + "," + strategy("POWER_DISCONNECTED", 3600, 0));

        // The first request passes and marks END_CALL; a second one inside the 3600 interval is
        // refused, while POWER_DISCONNECTED, with its own mark, still passes.
        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        assertFalse(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        // the interval is kept per event
        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.POWER_DISCONNECTED, null));
    }

    @Test
    public void dailyLimitCapsPopupsOfAnEvent() {
        // Interval 0 lets requests follow each other at once, so only max_in_day 2 stops the
        // third; countStarted confirms that exactly two activities were started.
        settings(true, strategy("END_CALL", 0, 2));

        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        assertFalse(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        assertEquals(2, countStarted());
    }

    @Test
    public void lowPowerComesFromAStrategyThatAllowsIt() {
        // LOW_POWER has no strategy of its own here; it is allowed only through a strategy whose
        // low_power_enable is true.
        settings(true, "{\"popup_event\":\"POWER_CONNECTED\",\"low_power_enable\":false}");
        assertFalse(PopupManager.getInstance().requestPopup(app, PopupEvent.LOW_POWER, null));

        settings(true, "{\"popup_event\":\"POWER_CONNECTED\",\"low_power_enable\":true}");
        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.LOW_POWER, null));
        assertEquals("LOW_POWER", shadowApp.getNextStartedActivity().getStringExtra("popup_event"));
    }

    @Test
    public void delayPostponesThePopup() {
        // delay is counted in seconds: after 2 seconds nothing has started, and after the third
        // second the popup has.
        settings(true, "{\"popup_event\":\"END_CALL\",\"delay\":3}");

        assertTrue(PopupManager.getInstance().requestPopup(app, PopupEvent.END_CALL, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowApp.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowApp.getNextStartedActivity());
    }

    /**
     * Empties the started-activity queue, since each getNextStartedActivity call removes one
     * entry.
     */
    private int countStarted() {
        int n = 0;
        while (shadowApp.getNextStartedActivity() != null) {
            n++;
        }
        return n;
    }
}
