// Stand-in for an outside SDK that no registry serves (the pksmo ad SDK): it loads no ad, so nothing is ever cached or shown.
package com.pksmo.lib_ads;

import android.app.Activity;
import android.app.Application;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    private boolean init;

    public static AdsManager GetInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public void init(Application application, String adConfig, String appKey) {
        init = true;
    }

    public boolean InteractionCached(String adName) {
        return false;
    }

    public void preLoadInteraction(String adName, Activity activity) {
    }

    public void preloadInteractionVideoAd(String adName, Activity activity, int width, int height) {
    }

    public void preloadNativeExAd(String adName, Activity activity, int count) {
    }
}
