/*
 * Receives MyWifiManager's scan list, entries with empty SSIDs already dropped.
 */
package com.jalrevan.superclean.model.wifi;

import java.util.List;

public interface OnWifiChangeListener {
    void onWifiChange(List<IWifi> wifiList);
}
