/*
 * Receives every detailed connection state MyWifiManager sees, including repeats.
 */
package com.jalrevan.superclean.model.wifi;

import android.net.NetworkInfo;

public interface OnWifiConnectStateChangeListener {
    void onWifiConnectStateChange(NetworkInfo.DetailedState detailedState);
}
