/*
 * Drives the Wi-Fi tab of MainActivity end to end under Robolectric. Scan results, connection
 * state and location providers are injected through shadow system services. The tests then click
 * rows, pull to refresh and send broadcasts, checking the list, the dialogs, the status row and
 * the screens launched. setUp first resets the shared ViewModel factory so view models bind to
 * this test's application, then grants location permission, enables both providers and turns Wi-Fi
 * on. Posted work on the paused main looper runs only when a test idles it, so every user action
 * is followed by idle() before asserting.
 */
package com.jalrevan.superclean.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiAntiRubNetActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiOptimizeActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiSpeedTestActivity;
import com.jalrevan.superclean.view.dialog.FreeWifiDialog;
import com.jalrevan.superclean.view.dialog.WifiConnectDialog;
import com.jalrevan.superclean.view.fragment.wifi.WifiListFragment;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {

    /**
     * The application's shadowed WifiManager, fetched in setUp. Tests feed it scan results and
     * connection info.
     */
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        WifiToolsTest.resetViewModelFactory();
        Context context = RuntimeEnvironment.getApplication();
        UserData.setIsAgree(context, true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Location permission and both providers are switched on for every test.
        // turningLocationOnRescans turns GPS off again to show the list stays hidden without it.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Builds a ScanResult by hand. The BSSID's last digit is the SSID length modulo 10, so "Home",
     * "Cafe" and "Net0" all share the BSSID ending in 4 and only their SSIDs tell them apart.
     */
    static ScanResult scan(String ssid, String caps, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + (ssid.length() % 10);
        result.capabilities = caps;
        result.level = level;
        return result;
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search through the fragment tree, checking each fragment before its children.
     * Dialogs added to the activity and fragments nested in child managers are both found, and the
     * result is null when nothing matches.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void wifiTabListsNetworksAndConnectsWithPassword() {
        List<ScanResult> results = new ArrayList<>();
        // "Home" routes to FreeWifiDialog (|hash % 10| <= 7)
        results.add(scan("Home", "[WPA2-PSK-CCMP][ESS]", -50));
        // Home is stronger than Cafe, so it is expected at adapter position 0, which the row click
        // below relies on.
        results.add(scan("Cafe", "[ESS]", -70));
        shadowOf(wifiManager).setScanResults(results);

        // setup() drives create, start and resume, and idle() then lets the posted scan handling
        // fill the list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        FragmentActivity activity = controller.get();
        WifiListFragment list = find(activity.getSupportFragmentManager(), WifiListFragment.class);
        assertNotNull(list);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.getVisibility());

        // a row opens FreeWifiDialog, whose password button opens the password dialog
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        FreeWifiDialog freeWifiDialog = find(activity.getSupportFragmentManager(), FreeWifiDialog.class);
        assertNotNull(freeWifiDialog);
        freeWifiDialog.getDialog().findViewById(R.id.btn_free_wifi_password).performClick();
        idle();
        WifiConnectDialog connectDialog = find(activity.getSupportFragmentManager(), WifiConnectDialog.class);
        assertNotNull(connectDialog);

        // an empty password keeps the dialog and says why
        connectDialog.getDialog().findViewById(R.id.btn_wifi_yes).performClick();
        idle();
        // The dialog is still added after the empty attempt, so the same instance receives the
        // real password next.
        assertEquals("请输入Wifi密码", ShadowToast.getTextOfLatestToast());
        assertTrue(connectDialog.isAdded());

        ((EditText) connectDialog.getDialog().findViewById(R.id.et_wifi_pw)).setText("secret123");
        connectDialog.getDialog().findViewById(R.id.btn_wifi_yes).performClick();
        idle();
        // If several saved entries carried the quoted SSID, the loop would keep the last one.
        WifiConfiguration saved = null;
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if ("\"Home\"".equals(config.SSID)) {
                saved = config;
            }
        }
        assertNotNull(saved);
        assertEquals("\"secret123\"", saved.preSharedKey);
        // Quotes are stripped so the check holds whether or not the reported SSID comes quoted.
        assertEquals("Home", wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
        assertNull(find(activity.getSupportFragmentManager(), WifiConnectDialog.class));
    }

    @Test
    public void eachPullRefreshesTheListAndEnds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        RecyclerView rv = find(activity.getSupportFragmentManager(), WifiListFragment.class).getView()
                .findViewById(R.id.recycler_view);
        // The list grows by one network per round, so after round i the adapter must hold i + 1
        // items, which proves each pull rescans.
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            results.add(scan("Net" + i, "[ESS]", -50 - i));
            shadowOf(wifiManager).setScanResults(results);
            long t = SystemClock.uptimeMillis();
            // A synthetic pull: a press at y = 10, twenty moves of 40 px each down to y = 810,
            // then a release, about 800 px of drag.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int k = 1; k <= 20; k++) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 10 + k * 40, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 810, 0));
            // Three seconds of looper time let the refresh finish, after which the layout must be
            // back in the None state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(RefreshState.None, refresh.getState());
            assertEquals(i + 1, rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void statusRowNamesTheNetworkOnceThePhoneJoinsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView home = activity.findViewById(R.id.rv_home_list);
        // Position 1 of the home list is the status row, which shows the fixed text below before
        // any connection.
        assertEquals("未连接WiFi", statusName(home));

        Context context = RuntimeEnvironment.getApplication();
        // The connection is faked on both managers: an active Wi-Fi NetworkInfo on
        // ConnectivityManager and the SSID Home on the WifiManager connection info. The
        // network-state broadcast then prompts the app to refresh the row.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
        assertEquals("Home", statusName(home));
    }

    /**
     * Forces a fresh measure and layout at 1080×4000 px before reading, so the status row's view
     * holder reflects the latest adapter data. The height leaves position 1 well inside the
     * laid-out area.
     */
    private static String statusName(RecyclerView home) {
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        View status = home.findViewHolderForAdapterPosition(1).itemView;
        return ((TextView) status.findViewById(R.id.tv_wifi_status_name)).getText().toString();
    }

    @Test
    public void turningLocationOnRescans() {
        // a scan finds nothing while location is off
        shadowOf(wifiManager).setScanResults(List.of());
        // GPS is turned off before the activity starts. With no results, the list is INVISIBLE
        // rather than GONE.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView rv = find(activity.getSupportFragmentManager(), WifiListFragment.class).getView()
                .findViewById(R.id.recycler_view);
        assertEquals(View.INVISIBLE, rv.getVisibility());

        // New results are queued before GPS comes back, so the rescan triggered by the provider
        // change finds one network. Only idle() follows, so the app reacts to the change without
        // any user action.
        shadowOf(wifiManager).setScanResults(List.of(scan("Home", "[ESS]", -50)));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void headerAndStatusRowsOpenTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        RecyclerView home = activity.findViewById(R.id.rv_home_list);
        // Checks that the container of the home list is showing before its rows are clicked.
        assertEquals(View.VISIBLE, ((View) home.getParent()).getVisibility());
        // Position 0 is the header row with the speed-test and safety-check entries; position 1 is
        // the status row with the speed-up and power-save buttons.
        View header = home.findViewHolderForAdapterPosition(0).itemView;
        View status = home.findViewHolderForAdapterPosition(1).itemView;
        ShadowActivity shadow = shadowOf(activity);

        // Each click starts its activity immediately. getNextStartedActivity takes the oldest
        // queued intent, so each check must follow its own click.
        header.findViewById(R.id.layout_main_list_speed_test).performClick();
        assertEquals(WifiSpeedTestActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.layout_main_list_safe_check).performClick();
        assertEquals(WifiAntiRubNetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        status.findViewById(R.id.btn_wifi_speed_up).performClick();
        assertEquals(WifiOptimizeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        status.findViewById(R.id.btn_wifi_power_save).performClick();
        // The power-save screen is compared by its class name as a string rather than by a class
        // reference.
        assertEquals("com.jalrevan.superclean.view.activity.optimization.SavePowerActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
