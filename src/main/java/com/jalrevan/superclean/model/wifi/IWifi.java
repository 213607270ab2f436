/*
 * Serializable, so an IWifi can be put in an Intent or Bundle extra.
 */
package com.jalrevan.superclean.model.wifi;

import java.io.Serializable;

/**
 * One Wi-Fi network as the lists and dialogs see it. name() is the SSID without quotes, SSID()
 * the quoted form WifiConfiguration uses; equal names are the same network.
 */
public interface IWifi extends Serializable {

    String name();

    String SSID();

    String capabilities();

    /**
     * Signal strength; createWifi gives 0 when there is no connection info.
     */
    int level();

    boolean isConnected();
}
