/*
 * Drives ZBatteryManager by handing battery, power and low-battery intents straight to its
 * onReceive and reading back its fields, the values it stores in SpUtils, and the sticky
 * OnBatteryTimeChanged and OnBatteryPowerFilled events it posts on the default EventBus. Before
 * each test the singleton is reset by reflection and sticky events are cleared, so no charge state
 * carries across tests. The manager ignores some intents that come within 30 s of an earlier one,
 * so the tests move Robolectric's clock with waitFor to land just inside or just past that window.
 */
package com.jalrevan.superclean.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.jalrevan.superclean.model.power.ZBatteryManager;
import com.wylib.pop.mkok.event.OnBatteryPowerFilled;
import com.wylib.pop.mkok.event.OnBatteryTimeChanged;

import java.lang.reflect.Field;
import java.time.Duration;

import lib.common.base.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ZBatteryManager turns the battery and power broadcasts into its state and its charge events.
 * Its package is instrumented so that its clock reads are Robolectric's, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalrevan.superclean.model.power")
public class BoostBatteryTest {
    /**
     * The application context; the manager receives it but nothing here needs an Activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ZBatteryManager battery;

    @Before
    public void freshManager() throws Exception {
        // getInstance builds the singleton only while the static field is null, so clearing it
        // gives each test a new manager with no remembered plug or level.
        Field instance = ZBatteryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        battery = ZBatteryManager.getInstance();
        // Sticky events survive across tests on the default bus; left in place, filled() and
        // minutes() could read an earlier test's charge.
        EventBus.getDefault().removeAllStickyEvents();
        // Robolectric's wall clock starts near 0; a phone's is far past the manager's 30 s throttle.
        waitFor(Duration.ofMinutes(1));
    }

    /**
     * Builds an ACTION_BATTERY_CHANGED intent; the manager divides level by scale for the
     * percentage and reads the temperature in tenths of a degree.
     */
    private static Intent batteryChanged(int level, int scale, int status, int tenthsOfDegree) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        return intent;
    }

    /**
     * Calls onReceive directly, so these intents skip broadcast delivery and reach the manager at
     * once, without idling the looper.
     */
    private void receive(Intent intent) {
        battery.onReceive(context, intent);
    }

    private static void waitFor(Duration duration) {
        // idleFor advances Robolectric's clock and runs every main-looper task that falls due,
        // which both moves the manager's throttle time and lets posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String filled() {
        // Returns null when no event of that type has been posted since the last clear, which lets
        // tests tell an unplug with no report from one with a report.
        OnBatteryPowerFilled event = EventBus.getDefault().getStickyEvent(OnBatteryPowerFilled.class);
        return event == null ? null : event.getFilled();
    }

    private static String minutes() {
        OnBatteryTimeChanged event = EventBus.getDefault().getStickyEvent(OnBatteryTimeChanged.class);
        return event == null ? null : event.getMinutes();
    }

    @Test
    public void aChargeReportsItsMinutesAndPercent() {
        receive(batteryChanged(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 315));
        receive(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The charging status that follows the plug comes within the 30 s throttle.
        receive(batteryChanged(40, 100, BatteryManager.BATTERY_STATUS_CHARGING, 320));
        // The level at the plug is stored as the charge's start, so the amount filled later is the
        // level at unplug minus this value.
        assertEquals(40, SpUtils.getInstance().getInt("KEY_OUTTER_POWER_BATTERY_START", -1));
        // No charge amount exists until the unplug.
        assertNull(filled());

        // From plug to unplug is 30 min plus 150 s, which is 32.5 min; the minutes text is whole
        // minutes, so "32".
        waitFor(Duration.ofMinutes(30));
        receive(batteryChanged(75, 100, BatteryManager.BATTERY_STATUS_CHARGING, 330));
        waitFor(Duration.ofSeconds(150));
        receive(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        receive(batteryChanged(75, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 330));
        // The charge events are read only after the looper has run the work the unplug leaves
        // behind.
        waitFor(Duration.ofSeconds(2));

        assertEquals("32", minutes());
        // 75 at unplug minus 40 at plug gives 35, shown as "35%".
        assertEquals("35%", filled());
        assertEquals(75, battery.getBatteryLevel());
        // 330 tenths of a degree gives 33.
        assertEquals(33, battery.getTemperature());
    }

    @Test
    public void onlyTheChargerCountsThroughTheAppsReceiver() {
        // sendBroadcast goes through the app's own registered receiver, not through onReceive as
        // the other tests do; a USB state change must not mark a charge start.
        context.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        waitFor(Duration.ofSeconds(2));
        assertEquals(0L, SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_START", 0L));

        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        waitFor(Duration.ofSeconds(2));
        // Only the charger broadcast stores a start time, and a real clock value is above zero.
        assertTrue(SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_START", 0L) > 0);
    }

    @Test
    public void chargeStateAndFigures() {
        // Level over scale, tenths of a degree; a full battery counts as on the charger but not as charging.
        receive(batteryChanged(100, 200, BatteryManager.BATTERY_STATUS_FULL, 298));
        // Level 100 over scale 200 gives 50 percent; 298 tenths gives 29, since the decimal is
        // dropped.
        assertEquals(50, battery.getBatteryLevel());
        assertEquals(29, battery.getTemperature());
        assertTrue(battery.hasPower());
        assertTrue(battery.isCharging);
        assertFalse(battery.isStatusCharging());
        receive(batteryChanged(51, 100, BatteryManager.BATTERY_STATUS_CHARGING, 298));
        assertTrue(battery.isStatusCharging());

        // Unplugged without a recorded start: no time, and "no data" for the amount.
        waitFor(Duration.ofSeconds(31));
        // Cleared after the wait so the asserts below see only what this unplug posts.
        EventBus.getDefault().removeAllStickyEvents();
        receive(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(minutes());
        assertEquals("no data", filled());
    }

    @Test
    public void shortChargesAndQuickReplugs() {
        receive(batteryChanged(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 300));
        receive(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The stored plug time; the unplug below must record a finish time after it.
        long start = SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_START", 0L);
        // An unplug within 30 s of the plug is dropped whole.
        waitFor(Duration.ofSeconds(10));
        receive(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The finish time stays unset and no event is posted, so an unplug within 30 s of the plug
        // leaves nothing behind.
        assertEquals(0L, SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_FINISH", 0L));
        assertNull(filled());

        // Under a minute reads "0"; a level that fell reads "0%".
        waitFor(Duration.ofSeconds(35));
        // The level falls from 50 to 48 before the unplug, so the filled amount would be negative;
        // it is shown as "0%".
        receive(batteryChanged(48, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 300));
        receive(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_FINISH", 0L) > start);
        // The unplug comes about 45 s after the plug, under a minute, so the minutes read "0".
        assertEquals("0", minutes());
        assertEquals("0%", filled());

        // Low battery goes before the plug state and is cleared once handled.
        waitFor(Duration.ofSeconds(31));
        receive(new Intent(Intent.ACTION_BATTERY_LOW));
        // The low-battery intent sets the event type to 3 even though the charger is off.
        assertEquals(3, battery.powerEventType);
        assertFalse(battery.lowBattery);
    }
}
