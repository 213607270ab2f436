// Stand-in for an outside SDK that no registry serves (Reyun attribution tracking): it records nothing and has no device id.
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {

    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setEvent(String event) {
    }

    public static void setAdClick(String adPlatform, String adId) {
    }

    public static void setAdShow(String adPlatform, String adId, String isSuccess) {
    }

    public static void setAppDuration(long duration) {
    }
}
