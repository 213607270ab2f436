/*
 * Turns three system broadcasts into four listener callbacks: Wi-Fi on/off state, the scan list,
 * and the connection. The connection report is split into a detailed state on every change and a
 * boolean sent only when connected flips. Listener setters and this class's own actions post a
 * read of the current value to the main handler, so the first value comes after the setter
 * returns. All listener calls run on the main thread and check destroyed, so nothing is reported
 * after destroy and a destroyed manager cannot be reused.
 */
package com.jalrevan.superclean.model.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.junk.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the system WifiManager for one owner. Each getInstance call gives a new instance, so
 * every ViewModel keeps its own listeners and destroy() ends only its own receiver. Current
 * values are handed to a listener when it is set (the system sends no broadcast for them), and
 * after this manager's own enable and connect calls.
 */
@SuppressLint("MissingPermission")
public class MyWifiManager implements IWifiManager {

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnWifiChangeListener onWifiChangeListener;
    private OnWifiConnectListener onWifiConnectListener;
    private OnWifiStateChangeListener onWifiStateChangeListener;
    private OnWifiConnectStateChangeListener onWifiConnectStateChangeListener;

    /**
     * Last connection state reported through onWifiConnect, seeded at construction so that only
     * real flips are announced.
     */
    private boolean connected;
    /**
     * Set once by destroy; every notify path checks it, and the receiver stays registered only
     * while it is false.
     */
    private boolean destroyed;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra reads as WIFI_STATE_UNKNOWN before conversion by State.valueOf.
                notifyState(State.valueOf(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                notifyWifiList();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Broadcasts without network info are ignored.
                    notifyConnection(info.getDetailedState(), info.isConnected());
                }
            }
        }
    };

    private MyWifiManager(Context context) {
        // The application context keeps the registration independent of any Activity's lifetime.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connected = NetworkUtils.isWifiConnected(this.context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Each instance holds this registration until destroy, so an owner that never calls
        // destroy keeps its receiver registered.
        this.context.registerReceiver(receiver, filter);
    }

    public static IWifiManager getInstance(Context context) {
        // A new manager and receiver per call; callers own the instance and must destroy it.
        return new MyWifiManager(context);
    }

    /**
     * SSID of the current connection without quotes, "" when none is known.
     */
    public static String getConnectedWifiSsid(Context context) {
        return NetworkUtils.getInstance(context).getWifiName();
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        onWifiChangeListener = listener;
        // Posted, not called, so the first list arrives after the setter returns; a null listener
        // makes the post do nothing.
        handler.post(this::notifyWifiList);
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        onWifiConnectListener = listener;
        handler.post(() -> {
            if (!destroyed && onWifiConnectListener != null) {
                onWifiConnectListener.onWifiConnect(connected);
            }
        });
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        onWifiStateChangeListener = listener;
        // The state is read when the post runs, not when the listener was set.
        handler.post(() -> notifyState(State.valueOf(wifiManager.getWifiState())));
    }

    @Override
    public void setOnWifiConnectStateChangeListener(OnWifiConnectStateChangeListener listener) {
        onWifiConnectStateChangeListener = listener;
        handler.post(() -> {
            if (!destroyed && onWifiConnectStateChangeListener != null) {
                onWifiConnectStateChangeListener.onWifiConnectStateChange(currentDetailedState());
            }
        });
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            context.unregisterReceiver(receiver);
            // Drops initial-value posts that have not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        // Listeners are cleared on every call, even a repeated one, so calling destroy twice is
        // harmless.
        onWifiChangeListener = null;
        onWifiConnectListener = null;
        onWifiStateChangeListener = null;
        onWifiConnectStateChangeListener = null;
    }

    /**
     * The network this device is connected to, or null without a Wi-Fi connection.
     */
    @Override
    public IWifi createWifi() {
        if (!NetworkUtils.isWifiConnected(context)) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String name = getConnectedWifiSsid(context);
        String capabilities = "";
        for (ScanResult result : scanResults()) {
            // Capabilities come from the first scan result with the same SSID; they stay empty
            // when the network is not in the scan list or results are unavailable.
            if (name.equals(result.SSID)) {
                capabilities = result.capabilities;
                break;
            }
        }
        // RSSI is 0 when the system gives no connection info.
        return new Wifi(name, capabilities, info == null ? 0 : info.getRssi(), true);
    }

    @Override
    public void setWifiEnabled() {
        wifiManager.setWifiEnabled(true);
        // Read right after the request, the state may still be an intermediate one; later states
        // come with WIFI_STATE_CHANGED broadcasts.
        handler.post(() -> notifyState(State.valueOf(wifiManager.getWifiState())));
    }

    @Override
    public void startScan() {
        wifiManager.startScan();
        // This posts the previous scan results at once; fresh ones follow with
        // SCAN_RESULTS_AVAILABLE.
        handler.post(this::notifyWifiList);
    }

    @Override
    public boolean removeWifi(IWifi wifi) {
        return WifiHelper.removeWifi(wifiManager, wifi);
    }

    @Override
    public boolean connectWifi(IWifi wifi) {
        return connect(WifiHelper.addWifi(wifiManager, wifi, null));
    }

    @Override
    public boolean connectWifi(IWifi wifi, String password) {
        return connect(WifiHelper.addWifi(wifiManager, wifi, password));
    }

    private boolean connect(int netId) {
        // -1 is WifiManager's value for a network that could not be added.
        if (netId == -1) {
            return false;
        }
        // && skips reconnect when enabling fails; true only means the request was accepted, not
        // that a connection exists.
        boolean result = wifiManager.enableNetwork(netId, true) && wifiManager.reconnect();
        // Checked once right after the request. Usually the connection is still forming, so
        // listeners get the current detailed state and the real change arrives later by broadcast.
        handler.post(() -> {
            boolean now = NetworkUtils.isWifiConnected(context);
            notifyConnection(now ? NetworkInfo.DetailedState.CONNECTED : currentDetailedState(), now);
        });
        return result;
    }

    private void notifyState(State state) {
        if (!destroyed && onWifiStateChangeListener != null) {
            onWifiStateChangeListener.onWifiStateChange(state);
        }
    }

    private void notifyConnection(NetworkInfo.DetailedState detailedState, boolean isConnected) {
        if (destroyed) {
            return;
        }
        // Sent on every call, so the same detailed state can repeat.
        if (onWifiConnectStateChangeListener != null) {
            onWifiConnectStateChangeListener.onWifiConnectStateChange(detailedState);
        }
        // Example: CONNECTING with false while connected is false reaches only the state listener;
        // a later CONNECTED with true reaches both and flips connected.
        if (isConnected != connected) {
            connected = isConnected;
            if (onWifiConnectListener != null) {
                onWifiConnectListener.onWifiConnect(isConnected);
            }
        }
    }

    private void notifyWifiList() {
        if (destroyed || onWifiChangeListener == null) {
            return;
        }
        // Wifi.create is given the connected SSID, or null while no connection is known.
        String connectedName = connected ? getConnectedWifiSsid(context) : null;
        List<IWifi> list = new ArrayList<>();
        for (ScanResult result : scanResults()) {
            // Results with an empty SSID (hidden networks) are skipped.
            if (!TextUtils.isEmpty(result.SSID)) {
                list.add(Wifi.create(result, connectedName));
            }
        }
        onWifiChangeListener.onWifiChange(WifiHelper.getWifiList(list));
    }

    private List<ScanResult> scanResults() {
        List<ScanResult> results = null;
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            // no location permission: no results
        }
        // Null results and a missing permission both give an empty list, so callers can iterate
        // without checks.
        return results == null ? new ArrayList<>() : results;
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo.DetailedState currentDetailedState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Missing Wi-Fi network info reads as DISCONNECTED.
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }
}
