// Stand-in for an outside SDK that no registry serves (the install-postback statistics SDK): no server is reached, the device is never
// attributed, no ad config is cached, and init answers "not attributed" with no data.
package com.hy.lib_statistics;

import android.content.Context;

public class EventLog {

    public static byte[] getAdCfg() {
        return new byte[0];
    }

    public static boolean isInstallPostSuccess() {
        return false;
    }

    public static boolean isAscribeDevice() {
        return false;
    }

    public static void init(Context context, String logUrl, String appKey, String androidId, String imei, String mac,
                            String oaid, String deviceId, String channel, IFinishPostCallback callback) {
        if (callback != null) {
            callback.onInitResult(false, "");
        }
    }

    public static void addPostbackLogEvent(String key, long value) {
    }

    public static void manualPost() {
    }
}
