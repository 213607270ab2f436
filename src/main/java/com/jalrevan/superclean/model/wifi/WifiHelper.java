/*
 * Static helpers around the platform WifiManager for a scanned IWifi. They build and register a
 * WifiConfiguration with or without a password, remove a saved configuration, and order scan
 * results. Saved configurations are matched to a network by exact equality of SSID strings. The
 * security settings are chosen by substring tests on the capabilities string.
 */
package com.jalrevan.superclean.model.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Permission lint is suppressed for the whole class, so callers must already hold the Wi-Fi
 * permissions these platform calls need.
 */
@SuppressLint("MissingPermission")
public class WifiHelper {


    /**
     * 将基本的WiFi添加为配置对象，返回 NetworkId
     *
     * @param wifiManager
     * @param wifi
     */
    public static int addWifi(WifiManager wifiManager, IWifi wifi, String password) {
        // 检查此网络是否已经配置过
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks may return null; a new configuration is then built.
        if (configuredNetworks != null) {
            for (WifiConfiguration existingConfig : configuredNetworks) {
                // The first saved network with the same SSID is reused as it stands, so the
                // password argument is not applied to it.
                if (existingConfig.SSID.equals(wifi.SSID())) {
                    return existingConfig.networkId;
                }
            }
        }

        WifiConfiguration wifiConfig = getWifiConfig(wifi, password);

        return addWifi(wifiManager, wifiConfig);
    }

    /**
     * A null password selects the first block, which sets empty or null keys by security type. Any
     * other value selects the second, which wraps the password in quotes. Both blocks test WEP
     * first, so a capabilities string naming WEP and a WPA mode takes the WEP path.
     */
    private static WifiConfiguration getWifiConfig(IWifi wifi, String password) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        if (password == null) {
            wifiConfig.hiddenSSID = false;
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            wifiConfig.SSID = wifi.SSID();

            if (wifi.capabilities().contains("WEP")) { // WEP
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wifiConfig.wepTxKeyIndex = 0;
                wifiConfig.wepKeys[0] = "";
            } else if (wifi.capabilities().contains("PSK")) {
                // PSK is tested before EAP, so a string containing both takes this branch.
                wifiConfig.preSharedKey = "";
            } else if (wifi.capabilities().contains("EAP")) {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                wifiConfig.preSharedKey = "";
            } else {
                // None of WEP, PSK or EAP appears, so the network is treated as open with no key
                // management.
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.preSharedKey = null;
            }

        } else {
            // Clears every bitset before the branch below sets what it allows.
            wifiConfig.allowedAuthAlgorithms.clear();
            wifiConfig.allowedGroupCiphers.clear();
            wifiConfig.allowedKeyManagement.clear();
            wifiConfig.allowedPairwiseCiphers.clear();
            wifiConfig.allowedProtocols.clear();

            wifiConfig.SSID = wifi.SSID();
            if (wifi.capabilities().contains("WEP")) {
                // Passphrases go in double quotes, which WifiConfiguration treats as ASCII text
                // rather than hex. A WEP key goes in wepKeys; preSharedKey is for WPA only.
                wifiConfig.wepKeys[0] = "\"" + password + "\"";
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.wepTxKeyIndex = 0;
            } else if (wifi.capabilities().contains("WPA")) {
                wifiConfig.hiddenSSID = true;
                wifiConfig.preSharedKey = "\"" + password + "\"";
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            } else {
                // Open network: the given password is not used.
                wifiConfig.wepKeys[0] = "";
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.wepTxKeyIndex = 0;
            }

        }
        return wifiConfig;
    }

    /**
     * addNetwork returns -1 when the platform rejects the configuration; that value is returned
     * unchecked after the save.
     */
    private static int addWifi(WifiManager wifiManager, WifiConfiguration wifiConfig) {
        // 网络配置
        int netId = wifiManager.addNetwork(wifiConfig);

        wifiManager.saveConfiguration();

        return netId;
    }

    /**
     * Sorts the caller's list in place, strongest first, then copies it without duplicates,
     * keeping the first (strongest) copy under IWifi equality. Connected entries jump to the
     * front: levels -40, -55, -70 with -70 connected become -70, -40, -55.
     */
    public static List<IWifi> getWifiList(List<IWifi> wifiList) {
        Collections.sort(wifiList, new WifiLevelComparator());
        List<IWifi> scanResultSet = new ArrayList<>();
        for (IWifi wifi : wifiList) {
            if (!scanResultSet.contains(wifi)) {
                if (wifi.isConnected()) {
                    scanResultSet.add(0, wifi);
                } else {
                    scanResultSet.add(wifi);
                }
            }
        }
        return scanResultSet;
    }



    /**
     * Descending by level: for -40 and -70 the result is -70 - (-40) = -30, so -40 sorts first.
     */
    public static class WifiLevelComparator implements Comparator<IWifi> {
        @Override
        public int compare(IWifi wifi1, IWifi wifi2) {
            return wifi2.level() - wifi1.level();
        }
    }

    /**
     * Removes only the first saved network with a matching SSID and returns the platform result.
     * It returns false when the saved list is null or nothing matches.
     */
    public static boolean removeWifi(WifiManager wifiManager, IWifi wifi) {
        // 检查此网络是否已经配置过
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return false;
        }
        for (WifiConfiguration existingConfig : configuredNetworks) {
            if (existingConfig.SSID.equals(wifi.SSID())) {
                return wifiManager.removeNetwork(existingConfig.networkId);
            }
        }
        return false;
    }
}
