/*
 * Wraps one IWifi by reference under the TYPE_WIFI_LIST view type; the field is public and final.
 */
package com.jalrevan.superclean.model.homeitem;

import com.jalrevan.superclean.model.wifi.IWifi;

/**
 * One nearby network as a home-list row.
 */
public class WifiListItem implements IHomeItem {

    public final IWifi wifi;

    public WifiListItem(IWifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public int getItemType() {
        return TYPE_WIFI_LIST;
    }
}
