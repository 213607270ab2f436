/*
 * MyWifiManager implements it. Each setter replaces the single listener of its kind and triggers a
 * report of the current value, and destroy clears them all.
 */
package com.jalrevan.superclean.model.wifi;

/**
 * Wi-Fi scan, state and connection, with one listener of each kind. Listeners are called on the
 * main thread.
 */
public interface IWifiManager {

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    void setOnWifiConnectStateChangeListener(OnWifiConnectStateChangeListener listener);

    void destroy();

    IWifi createWifi();

    void setWifiEnabled();

    void startScan();

    boolean removeWifi(IWifi wifi);

    /**
     * Both connectWifi forms return false when the network cannot be added or enabled.
     */
    boolean connectWifi(IWifi wifi);

    boolean connectWifi(IWifi wifi, String password);
}
