/*
 * Holds one network as a fixed name, capability string, signal level and connected flag, built
 * from a ScanResult by create and compared by name alone.
 */
package com.jalrevan.superclean.model.wifi;

import android.net.wifi.ScanResult;

/**
 * A scanned or connected network, kept as plain fields so it can travel in a Bundle.
 */
public class Wifi implements IWifi {

    private final String name;
    private final String capabilities;
    private final int level;
    private final boolean connected;

    public Wifi(String name, String capabilities, int level, boolean connected) {
        this.name = name;
        // A null capability string becomes empty, so isSecured can call contains without a null
        // check.
        this.capabilities = capabilities == null ? "" : capabilities;
        this.level = level;
        this.connected = connected;
    }

    public static Wifi create(ScanResult scanResult, String connectedName) {
        // The network counts as connected only when the scan SSID is non-null and equals
        // connectedName exactly, so both values must use the same quoting.
        return new Wifi(scanResult.SSID, scanResult.capabilities, scanResult.level,
                scanResult.SSID != null && scanResult.SSID.equals(connectedName));
    }

    /**
     * True when the network asks for a key: WEP, WPA/WPA2/WPA3 personal or enterprise.
     */
    public static boolean isSecured(IWifi wifi) {
        String c = wifi.capabilities();
        // This is a plain substring test: "[WPA2-PSK-CCMP][ESS]" holds PSK and counts as secured,
        // while "[ESS]" alone counts as open.
        return c.contains("WEP") || c.contains("PSK") || c.contains("EAP") || c.contains("SAE");
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String SSID() {
        return "\"" + name + "\"";
    }

    @Override
    public String capabilities() {
        return capabilities;
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean equals(Object o) {
        // Two networks are equal when their names match, whatever their level or capabilities;
        // hashCode uses the same name, so the two stay consistent.
        return o instanceof IWifi && name != null && name.equals(((IWifi) o).name());
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
