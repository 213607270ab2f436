package com.jalrevan.superclean.model.statistic;

import com.hy.lib_statistics.IFinishPostCallback;
import com.pksmo.ASDKConfig;
import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.UserData;

import app.logging.core.AppLogger;

/**
 * Handles EventLog's init result. Its data string is the ad config used for both SDKs.
 */
public class EventLogFinishCallback implements IFinishPostCallback {

    private final OaidInitCallback oaidCallback;
    private final long startTime;

    public EventLogFinishCallback(OaidInitCallback oaidCallback, long startTime) {
        this.oaidCallback = oaidCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitResult(boolean isAscribe, String data) {
        AppLogger.tag("8888888").log("EventLog TIME = " + (System.currentTimeMillis() - startTime) + "isAsc=" + isAscribe);
        // The install date is saved on every call of this method.
        UserData.saveInstallDate();
        AdStatisticsHelper.setAscribe(oaidCallback.context, isAscribe, oaidCallback.appKey, data, oaidCallback.callback);
        // Runs after setAscribe, which may have started ASDK for an ascribed device, so the config
        // is loaded only when ASDK is ready.
        if (isAscribe && ASDKConfig.IsInit()) {
            ASDKConfig.initConfig(App.getApplication(), data);
        }
    }

    @Override
    public void onPostSuccess(String msg) {
        //当前数据回传成功回调
    }
}
