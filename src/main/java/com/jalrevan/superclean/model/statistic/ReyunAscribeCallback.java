package com.jalrevan.superclean.model.statistic;

import com.jalrevan.superclean.model.statistic.TrackingIO.OnReyunInitCallback;

/**
 * Forwards the tracker's attribution result to setAscribe with the OAID step's context, key and
 * callback; no ad config is available here.
 */
public class ReyunAscribeCallback implements OnReyunInitCallback {

    private final OaidInitCallback oaidCallback;

    public ReyunAscribeCallback(OaidInitCallback oaidCallback) {
        this.oaidCallback = oaidCallback;
    }

    @Override
    public void onInitResult(boolean isAscribe) {
        AdStatisticsHelper.setAscribe(oaidCallback.context, isAscribe, oaidCallback.appKey, null, oaidCallback.callback);
    }
}
