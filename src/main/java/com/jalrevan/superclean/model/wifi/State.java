/*
 * Converts the integer Wi-Fi radio state from WifiManager into an enum value, with UNKNOWN for
 * anything it does not recognise.
 */
package com.jalrevan.superclean.model.wifi;

import android.net.wifi.WifiManager;

/**
 * Wi-Fi radio state, from WifiManager.WIFI_STATE_*.
 */
public enum State {
    DISABLING, DISABLED, ENABLING, ENABLED, UNKNOWN;

    /**
     * Overloads the enum's built-in valueOf(String); any int not matched below, WIFI_STATE_UNKNOWN
     * included, maps to UNKNOWN.
     */
    public static State valueOf(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return DISABLING;
            case WifiManager.WIFI_STATE_DISABLED:
                return DISABLED;
            case WifiManager.WIFI_STATE_ENABLING:
                return ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return ENABLED;
            default:
                return UNKNOWN;
        }
    }
}
