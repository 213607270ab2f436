package com.jalrevan.superclean.model.statistic;

import com.jalrevan.superclean.model.statistic.TrackingIO.OnReyunInitCallback;

/**
 * Forwards the tracker's attribution result to setAscribe with the OAID step's context, key and
 * callback; no ad config is available here.
 */
public class ReyunAscribeCallback implements OnReyunInitCallback {

    private final OaidInitCallback outer;

    public ReyunAscribeCallback(OaidInitCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onInitResult(boolean isAcs) {
        AdStatisticsHelper.setAscribe(outer.context, isAcs, outer.appKey, null, outer.callback);
    }
}
