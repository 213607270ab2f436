/*
 * Runs each optimization screen through its scan and checks the CpuCoolResultNewActivity it hands
 * off to: the title, the figure and the text that screen shows, and the UserData flags the tool
 * sets. Most tests create the tool, check that back is blocked during the scan, finish the
 * lifecycle, move the main looper's clock past the animation, and take the next started intent
 * with openResult, which also checks that the tool finished. The notification tests also use a
 * Robolectric notification listener service and the secure setting that enables it. The static
 * ButterKnife debounce is reopened before each test so clicks register.
 */
package com.jalrevan.superclean.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import butterknife.internal.DebouncingOnClickListener;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.notification.NotificationCleanService;
import com.jalrevan.superclean.view.activity.optimization.CpuCoolResultNewActivity;
import com.jalrevan.superclean.view.activity.optimization.CpuScanActivity;
import com.jalrevan.superclean.view.activity.optimization.NCIntroActivity;
import com.jalrevan.superclean.view.activity.optimization.NotificationBoostActivity;
import com.jalrevan.superclean.view.activity.optimization.NotificationCleanActivity;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import lib.common.base.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationListenerService;

/** Each tool from its start intent to the result screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class BoostToolsTest {

    /**
     * ButterKnife's click debounce is static: a click in an earlier test leaves it shut when that
     * test's looper ends before the reopening task runs.
     */
    @Before
    public void reopenClicks() throws Exception {
        // The debounce flag is a private static field, so only reflection can set it open again
        // between tests.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Moves the main looper's clock by ms and runs the tasks due by then; idle(0) runs only what
     * is already queued.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The result screen that the tool started, shown with the tool's intent. */
    private static CpuCoolResultNewActivity openResult(Activity tool) {
        // The tool's last started intent must exist and name the result screen; the tool must also
        // be finishing, so it does not stay under the result.
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertNotNull("no result screen started", next);
        assertEquals(CpuCoolResultNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tool.isFinishing());
        // The result screen is built from the tool's own intent, so its texts come only from the
        // extras the tool put there.
        return Robolectric.buildActivity(CpuCoolResultNewActivity.class, next).setup().get();
    }

    /** During the scan a back press leaves the screen open. */
    private static void assertBackBlocked(Activity tool) {
        tool.onBackPressed();
        // The check is run before the scan is started, so it shows that back is blocked at that
        // point.
        assertFalse(tool.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cpuCoolerScansThenShowsTheDrop() {
        // Only create runs here, so the text and the back press can be checked before the scan
        // starts.
        ActivityController<CpuScanActivity> controller = Robolectric.buildActivity(CpuScanActivity.class).create();
        CpuScanActivity scan = controller.get();
        assertTrue(text(scan, R.id.layout_cpu_text_scan).startsWith("CPU温度"));
        assertBackBlocked(scan);
        // The remaining lifecycle steps start the scan; 3100 ms of clock then lets it end.
        controller.start().postCreate(null).resume().visible();
        idle(3100);

        CpuCoolResultNewActivity result = openResult(scan);
        assertEquals(scan.getString(R.string.cpu_cooler), text(result, R.id.tv_title));
        // The drop shown is one digit from 1 to 5 degrees, and the context line gives the lowered
        // temperature.
        assertTrue(text(result, R.id.tv_cpuTemp).matches("[1-5]℃"));
        assertTrue(text(result, R.id.tv_context).matches("CPU温度已降至\\d+℃"));
        // Finishing the cooler records it, so cooling is no longer due and has been done at least
        // once.
        assertFalse(UserData.isNeedCool(scan));
        assertTrue(UserData.hasCool());
        // Without ads the news feed stays hidden; the back arrow leaves.
        assertEquals(View.GONE, result.findViewById(R.id.refresh_layout).getVisibility());
        result.findViewById(R.id.iv_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void phoneBoostFliesTheRocketThenShowsTheFreedMemory() {
        ActivityController<NotificationBoostActivity> controller = Robolectric.buildActivity(NotificationBoostActivity.class).create();
        NotificationBoostActivity boost = controller.get();
        assertBackBlocked(boost);
        // 20 s of rocket, its flight, then the 2 s text move.
        controller.start().postCreate(null).resume().visible();
        idle(23_000);
        assertTrue(text(boost, R.id.scan_state).startsWith("正在释放内存"));
        // The app count in the title is 1 to 8, and the label keeps no digit.
        assertTrue(text(boost, R.id.layout_boost_text_title).matches("[1-8]"));
        assertEquals("个应用已加速", text(boost, R.id.layout_boost_text_content));

        CpuCoolResultNewActivity result = openResult(boost);
        assertEquals(boost.getString(R.string.junk_memory), text(result, R.id.tv_title));
        assertEquals(boost.getString(R.string.boost_freed_ram1), text(result, R.id.tv_context));
        String freed = text(result, R.id.tv_cpuTemp);
        // The freed share is 10 to 30 percent, and the same number is saved as the boost number
        // that the home row reads.
        assertTrue(freed, freed.matches("\\d+%"));
        int value = Integer.parseInt(freed.substring(0, freed.length() - 1));
        assertTrue(value >= 10 && value <= 30);
        assertEquals(String.valueOf(value), UserData.getBoostNumb());
        // The run records its time, so boost is no longer due.
        assertFalse(UserData.isNeedBoost(boost));
    }

    @Test
    public void powerSavingScansThenShowsItsResult() {
        ActivityController<SavePowerActivity> controller = Robolectric.buildActivity(SavePowerActivity.class).create();
        SavePowerActivity save = controller.get();
        assertBackBlocked(save);
        controller.start().postCreate(null).resume().visible();
        idle(3100);

        CpuCoolResultNewActivity result = openResult(save);
        assertEquals(save.getString(R.string.main_power_save_item_title), text(result, R.id.tv_title));
        assertEquals(save.getString(R.string.main_power_save_item_title_sub), text(result, R.id.tv_context));
        // The power saving result always shows "30%" here.
        assertEquals("30%", text(result, R.id.tv_cpuTemp));
        // A finished power save marks the guide as done.
        assertTrue(UserData.hasFinishGuide());
    }

    @Test
    public void powerSavingDoneTodayStillEndsItsScan() {
        // A save recorded as done today does not skip the scan; it still ends in a result screen.
        UserData.saveLastSavePowerTime(System.currentTimeMillis());
        SavePowerActivity save = Robolectric.buildActivity(SavePowerActivity.class).setup().get();
        idle(3100);
        openResult(save);
    }

    @Test
    public void powerSavingDestroyedMidScanOpensNoResult() {
        // frames run only as the test moves the clock, so the scan does not end within setup
        ShadowChoreographer.setPaused(true);
        ActivityController<SavePowerActivity> controller = Robolectric.buildActivity(SavePowerActivity.class).setup();
        // One second in, the scan is still running when the screen is destroyed.
        idle(1000);
        // as on a rotation, which builds a new screen that scans again
        controller.pause().stop().destroy();
        idle(3100);
        // After the screen is gone, the scan's end must start nothing from it.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void notificationIntroAsksForAccessUntilTheListenerIsEnabled() {
        NCIntroActivity intro = Robolectric.buildActivity(NCIntroActivity.class).setup().get();
        // Without listener access the start button opens a dialog rather than the cleaner.
        intro.findViewById(R.id.nc_intro_bottom_start_btn).performClick();
        idle(0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button opens the system's notification listener settings, and the intro
        // stays open so the user can come back to it.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(intro).getNextStartedActivity().getAction());
        assertFalse(intro.isFinishing());

        ComponentName listener = new ComponentName(intro, NotificationCleanService.class);
        // Listing the cleaning service in the secure setting is what counts as access granted.
        Settings.Secure.putString(intro.getContentResolver(), "enabled_notification_listeners",
                listener.flattenToString());
        intro.findViewById(R.id.nc_intro_bottom_start_btn).performClick();
        idle(0);
        // With access, the same button opens the cleaner and closes the intro.
        assertEquals(NotificationCleanActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void notificationCleanerFromThePopupSaysSoAtItsStart() {
        Intent intent = new Intent(App.getContext(), NotificationCleanActivity.class).putExtra("isFromPopup", true);
        Robolectric.buildActivity(NotificationCleanActivity.class, intent).setup();
        // The first UMEvent log line names the start and the popup flag from the intent.
        assertEquals("start NotificationCleanActivi null popup=true", ShadowLog.getLogsForTag("UMEvent").get(0).msg);
    }

    @Test
    public void notificationCleanerClearsTheNotificationsAndShowsTheCount() {
        ServiceController<NotificationCleanService> service = Robolectric.buildService(NotificationCleanService.class).create();
        // onListenerConnected is called directly, since nothing here binds the service.
        service.get().onListenerConnected();
        ShadowNotificationListenerService listener = shadowOf(service.get());
        Notification chat = new Notification.Builder(App.getContext(), "c").setContentTitle("chat").build();
        Notification news = new Notification.Builder(App.getContext(), "c").setContentTitle("news").build();
        // setOngoing marks the music notification, which the cleaner must not clear.
        Notification music = new Notification.Builder(App.getContext(), "c").setContentTitle("music").setOngoing(true).build();
        listener.addActiveNotification("com.example.chat", 1, chat);
        listener.addActiveNotification("com.example.news", 2, news);
        // Three active notifications from three packages; two of them can be cleared.
        listener.addActiveNotification("com.example.music", 3, music);

        NotificationCleanActivity clean = Robolectric.buildActivity(NotificationCleanActivity.class).setup().get();
        clean.findViewById(R.id.notify_clean_bottom_btn).performClick();
        idle(0);
        // The ongoing one stays.
        assertEquals(1, service.get().getActiveNotifications().length);
        assertEquals(View.VISIBLE, clean.findViewById(R.id.nc_cover_layout).getVisibility());
        // 8 times 400 ms plus 100 ms, enough for the count the result shows, which runs from 1 to
        // 8.
        idle(8 * 400 + 100);

        CpuCoolResultNewActivity result = openResult(clean);
        assertEquals(clean.getString(R.string.string_notification_clean), text(result, R.id.tv_title));
        assertTrue(text(result, R.id.tv_cpuTemp).matches("已拦截[1-8]条通知"));
        // Cleaning records that it happened and resets the two-hour window.
        assertTrue(UserData.hasNotifyClear());
        assertFalse(UserData.isNeedNotifyClear(clean));
        // The service is destroyed so it does not stay connected into later tests.
        service.destroy();
    }

    @Test
    public void resultScreenLoadsTheNewsFeedWhenAdsAreOn() {
        // The ad switch is on the ConfigHelper singleton, so finally sets it off again even if an
        // assert fails.
        ConfigHelper.getInstance().setAdEnable(true);
        try {
            Intent intent = new Intent(App.getContext(), CpuCoolResultNewActivity.class)
                    .putExtra("commontransition_title_text", "t").putExtra("cpuTemp", "12%")
                    .putExtra("topColor", R.color.c_0ddfc4);
            CpuCoolResultNewActivity result = Robolectric.buildActivity(CpuCoolResultNewActivity.class, intent).setup().get();
            // One second lets the feed's first load finish and its spinner close.
            idle(1000);
            SmartRefreshLayout refresh = result.findViewById(R.id.refresh_layout);
            assertEquals(View.VISIBLE, refresh.getVisibility());
            // The feed stand-in serves nothing: the list stays empty and the spinner is closed.
            assertEquals(0, result.mRecyclerView.getAdapter().getItemCount());
            assertFalse(refresh.isRefreshing());
            // The figure extra is shown unchanged.
            assertEquals("12%", text(result, R.id.tv_cpuTemp));
            // The feed's user id is made once and kept.
            String outerId = SpUtils.getInstance().getString("outerId");
            // The feed user id is 16 lowercase hex characters, saved under "outerId".
            assertTrue(outerId, outerId.matches("[0-9a-f]{16}"));
            // A second result screen must reuse the saved id and not make a new one.
            Robolectric.buildActivity(CpuCoolResultNewActivity.class, intent).setup();
            assertEquals(outerId, SpUtils.getInstance().getString("outerId"));
        } finally {
            ConfigHelper.getInstance().setAdEnable(false);
        }
    }
}
