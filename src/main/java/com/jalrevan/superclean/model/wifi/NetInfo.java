/*
 * Call refreshWifiInfo before refreshIp: refreshIp reads wifiInfo, which refreshWifiInfo sets, and
 * falls back to scanning interfaces when it is missing. Fields keep their initial values when the
 * system returns nothing. The static helpers convert between dotted text and a long whose first
 * octet is highest, the form DefaultDiscovery uses for its range.
 */
package com.jalrevan.superclean.model.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Objects;

/**
 * Addresses of the current Wi-Fi network: own IP, prefix length (cidr), gateway and netmask.
 * equals/hashCode cover the values that identify the network, so a change of network gives a new
 * hash.
 */
@SuppressLint("MissingPermission")
public class NetInfo {

    private final WifiManager wifiManager;

    public WifiInfo wifiInfo;
    public String ip = "0.0.0.0";
    public int cidr = 24;
    /**
     * Stored as WifiInfo.getSSID returns it, which can be in quotes.
     */
    public String ssid;
    public String bssid;
    public String gateway = "0.0.0.0";
    public String netmask = "0.0.0.0";

    public NetInfo(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void refreshWifiInfo() {
        wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            bssid = wifiInfo.getBSSID();
        }
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            gateway = intToIp(dhcpInfo.gateway);
            netmask = intToIp(dhcpInfo.netmask);
            int bits = Integer.bitCount(dhcpInfo.netmask);
            cidr = bits > 0 ? bits : 24;
        }
    }

    /**
     * The IP from the Wi-Fi connection; when it has none, the first IPv4 address of a non-loopback
     * interface.
     */
    public void refreshIp() {
        // wifiInfo is null until refreshWifiInfo has run, and getIpAddress gives 0 without an
        // address; both cases go to the interface scan.
        int address = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (address != 0) {
            ip = intToIp(address);
            return;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The first up, non-loopback IPv4 address wins, and it may belong to an interface
                // other than Wi-Fi.
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    InetAddress inet = ia.getAddress();
                    if (inet instanceof Inet4Address) {
                        ip = inet.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the scan overwrites an earlier ip with 0.0.0.0.
            ip = "0.0.0.0";
        }
    }

    /**
     * Android keeps IPv4 addresses in an int with the first byte lowest.
     */
    private static String intToIp(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }

    /**
     * "a.b.c.d" as a<<24|b<<16|c<<8|d; 0 for text that is not a dotted IPv4 address.
     */
    public static long convertIpLong(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long result = 0;
        try {
            for (String part : parts) {
                result = (result << 8) | (Integer.parseInt(part) & 0xff);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }

    public static String convertIpStr(long ip) {
        // Inverse of convertIpLong: 3232235781 gives back 192.168.1.5.
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetInfo)) {
            return false;
        }
        NetInfo other = (NetInfo) o;
        // netmask and wifiInfo are left out; hashCode uses the same five fields, so equal objects
        // hash alike.
        return cidr == other.cidr && Objects.equals(ip, other.ip) && Objects.equals(ssid, other.ssid)
                && Objects.equals(bssid, other.bssid) && Objects.equals(gateway, other.gateway);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, cidr, ssid, bssid, gateway);
    }
}
