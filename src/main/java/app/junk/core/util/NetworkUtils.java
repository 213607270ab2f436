/*
 * Connectivity checks read the active network from ConnectivityManager and give false when the
 * service is missing or no network is active. Only the Wi-Fi name needs an instance, which holds
 * the application context.
 */
package app.junk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    private final Context context;

    private NetworkUtils(Context context) {
        // Holds the application context, so a kept instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static NetworkUtils getInstance(Context context) {
        // Each call builds a new instance; nothing is cached.
        return new NetworkUtils(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only Wi-Fi counts, so a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The SSID of the connected Wi-Fi without its quotes, or "" when none is known. */
    public String getWifiName() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The system wraps a readable SSID in double quotes, so "Home" becomes Home. Every quote
        // character is removed, including any inside the name itself.
        return ssid.replace("\"", "");
    }
}
