/*
 * Runs the Wi-Fi tool screens through their real activities until each swaps a
 * CommonCleanResultFragment into fl_result, then checks the text that result shows. Network work
 * happens on real threads, so waitFor sleeps in wall time while advancing the main looper. The
 * animation-driven screens instead pause the Choreographer and use idleUntil, which moves only
 * looper time. connectWifi injects an active Wi-Fi network where a test needs one, and tearDown
 * stops any local HTTP server a test started.
 */
package com.jalrevan.superclean.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.wifi.HostBean;
import com.jalrevan.superclean.model.wifi.WifiAntiRubNetViewModel;
import com.jalrevan.superclean.view.activity.wifi.WifiAntiRubNetActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiFreeConnectActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiOptimizeActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiSpeedTestActivity;
import com.jalrevan.superclean.view.fragment.wifi.CommonCleanResultFragment;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The speed test against a local HTTP server, and the device scan over a small loopback range.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {

    /**
     * Set only by the successful speed test and null otherwise, which tearDown checks before
     * stopping it.
     */
    private HttpServer server;

    /**
     * lifecycle 2.2.0 keeps the first Application it was given in a static AndroidViewModelFactory;
     * later tests of the sandbox would build their ViewModels on that stale Application (its
     * preferences, its system services).
     */
    static void resetViewModelFactory() throws Exception {
        // Clearing the static field by reflection makes the next factory request build a fresh
        // factory for the current Application.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetViewModelFactory();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Lets worker threads run in real time while the main looper's clock moves on. */
    static void waitFor(BooleanSupplier done, long realMs) throws InterruptedException {
        // Each loop sleeps 20 ms of wall time for the worker threads and moves the looper 100 ms,
        // so looper time runs about five times faster than real time. The final assert fails with
        // "timed out" when realMs runs out first.
        long end = System.currentTimeMillis() + realMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Moves the main looper's clock (at most 2 minutes) until done. */
    static void idleUntil(BooleanSupplier done) {
        // 240 steps of 500 ms make the 2-minute cap. No real time passes, so only looper-scheduled
        // work advances.
        for (int i = 0; i < 240 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("not done", done.getAsBoolean());
    }

    /**
     * Returns null both when fl_result is empty and when it holds another fragment type, which
     * callers treat as not finished yet.
     */
    static CommonCleanResultFragment result(FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        return f instanceof CommonCleanResultFragment ? (CommonCleanResultFragment) f : null;
    }

    static void connectWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only ConnectivityManager is given a network here; no SSID or WifiManager state is set.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void speedTestReportsTheSpeedOfALocalServer() throws Exception {
        // A 4 MiB body gives the download enough bytes to measure. The server binds the loopback
        // address on a system-chosen port (port 0), which the URL then reads back.
        byte[] body = new byte[4 * 1024 * 1024];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/speedtest", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL goes onto the shared ConfigHelper before the activity is built, so the screen
        // picks it up when it starts.
        ConfigHelper.getInstance().getCloudConfig().setSpeed_test_url("http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest");
        connectWifi();

        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        // Allows up to 20 seconds of real time for the delay, download and upload steps to finish.
        waitFor(() -> result(activity) != null, 20000);

        String download = ((TextView) activity.findViewById(R.id.tv_download_v)).getText().toString();
        // The download label must be a number followed by MB/S or KB/S, and the result title must
        // repeat that exact string.
        assertTrue(download, download.matches("[0-9.]+(MB|KB)/S"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_delay_v)).getText().toString().endsWith("ms"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_upload_v)).getText().toString().endsWith("/S"));
        TextView title = result(activity).getView().findViewById(R.id.tv_result_title);
        assertTrue(title.getText().toString().contains(download));
        // no later timeout loads the result a second time
        CommonCleanResultFragment shown = result(activity);
        // Advances looper time by 11 seconds, after which the identical fragment instance must
        // still be in fl_result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertSame(shown, result(activity));
    }

    @Test
    public void speedTestWithoutServerStopsWithRetry() throws Exception {
        // a port nobody listens on
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        ConfigHelper.getInstance().getCloudConfig().setSpeed_test_url("http://127.0.0.1:" + port + "/speedtest");

        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.btn_operate);
        // The run ends when the button shows the continue text. The delay field keeps its "--ms"
        // placeholder and the button stays enabled for a retry.
        waitFor(() -> activity.getString(R.string.wifi_speed_test_continue).contentEquals(button.getText()), 10000);
        assertEquals("--ms", ((TextView) activity.findViewById(R.id.tv_delay_v)).getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void antiRubScanFindsTheHostsOfALoopbackRange() throws Exception {
        // A custom three-address range keeps the scan small. ip_custom makes the view model use
        // this range instead of the connection's subnet, as WifiRulesTest shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ip_custom", true).putString("ip_start", "127.0.0.1").putString("ip_end", "127.0.0.3").commit();
        connectWifi();

        WifiAntiRubNetActivity activity = Robolectric.buildActivity(WifiAntiRubNetActivity.class).setup().get();
        waitFor(() -> result(activity) != null, 20000);

        // The view model comes from the activity's own store, so it is the same instance the
        // screen filled with hosts.
        List<HostBean> hosts = new ViewModelProvider(activity).get(WifiAntiRubNetViewModel.class).hostBeanListLive.getValue();
        StringBuilder found = new StringBuilder();
        // The found addresses are joined into the failure message, so a wrong count shows which
        // hosts answered.
        for (HostBean h : hosts) found.append(h.ipAddress).append(" ");
        assertEquals(found.toString(), 3, hosts.size());
        TextView title = result(activity).getView().findViewById(R.id.tv_result_title);
        // All three loopback addresses are expected to answer, and the title must mention the
        // count 3.
        assertTrue(title.getText().toString(), title.getText().toString().contains("3"));
    }

    @Test
    public void antiRubWithoutWifiSaysSo() {
        // Without connectWifi, the result fragment appears after a single idle(). Its title holds
        // the same text the main screen shows with no connection.
        WifiAntiRubNetActivity activity = Robolectric.buildActivity(WifiAntiRubNetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = result(activity).getView().findViewById(R.id.tv_result_title);
        assertEquals("未连接WiFi", title.getText().toString());
    }

    @Test
    public void optimiseShowsItsResultAndCountsIt() {
        // frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        // The total is compared to its value before the run, and one finished optimisation must
        // add exactly one.
        long before = UserData.getWifiOptTotal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiOptimizeActivity.class).putExtra("WIFI", "OptNet");
        WifiOptimizeActivity activity = Robolectric.buildActivity(WifiOptimizeActivity.class, intent).setup().get();
        // The network name comes from the WIFI extra and is shown before any result exists.
        assertEquals("OptNet", ((TextView) activity.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertNull(result(activity));
        idleUntil(() -> result(activity) != null);
        TextView title = result(activity).getView().findViewById(R.id.tv_result_title);
        assertEquals(activity.getString(R.string.wifi_opt_result_title), title.getText().toString());
        // Finishing also records OptNet as the last network name, which the second run reads to
        // decide its result.
        assertEquals(before + 1, UserData.getWifiOptTotal());
        assertEquals("OptNet", UserData.getLastNetName());

        // the same network again within 2 hours is already at its best
        WifiOptimizeActivity again = Robolectric.buildActivity(WifiOptimizeActivity.class, intent).setup().get();
        // The second run ends on a different result title, in line with the per-network rule
        // checked by isNetworkNeedOptimize in UserDataRulesTest.
        idleUntil(() -> result(again) != null);
        title = result(again).getView().findViewById(R.id.tv_result_title);
        assertEquals(again.getString(R.string.net_opt_result_title_2), title.getText().toString());
    }

    @Test
    public void freeConnectRunsItsStepsThenShowsTheResult() {
        // its pulse rings repeat for ever: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        WifiFreeConnectActivity activity = Robolectric.buildActivity(WifiFreeConnectActivity.class).setup().get();
        // Five seconds of looper time is not enough for the steps to finish, so no result is shown
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(result(activity));
        idleUntil(() -> result(activity) != null);
        TextView title = result(activity).getView().findViewById(R.id.tv_result_title);
        // The run ends on the connect-failed title.
        assertEquals(activity.getString(R.string.free_wifi_connect_failed), title.getText().toString());
    }
}
