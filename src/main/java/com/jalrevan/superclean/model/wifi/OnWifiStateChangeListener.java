/*
 * Receives the Wi-Fi on/off state, converted from WifiManager codes by State.valueOf.
 */
package com.jalrevan.superclean.model.wifi;

public interface OnWifiStateChangeListener {
    void onWifiStateChange(State state);
}
