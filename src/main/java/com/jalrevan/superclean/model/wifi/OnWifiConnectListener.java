/*
 * Receives true or false when MyWifiManager sees the connection flip, and once on registration.
 */
package com.jalrevan.superclean.model.wifi;

public interface OnWifiConnectListener {
    void onWifiConnect(boolean connect);
}
