// Stand-in for the app's server client: the app's servers (attribution, Tuia ad links) cannot be reached here,
// so every request answers onFailed.
package com.jalrevan.superclean.model.network;

import com.jalrevan.superclean.model.network.callback.BaseNetCallback;
import com.jalrevan.superclean.model.statistic.TrackingIO.ReyunResult;
import com.jalrevan.superclean.model.tuia.TuiaResult;

public class NetModel {
    public static final int ERROR_NO_SERVER = -1;
    private static final NetModel INSTANCE = new NetModel();

    public static NetModel getInstance() {
        return INSTANCE;
    }

    public void getTuiaLink(BaseNetCallback<TuiaResult> callback) {
        callback.onFailed(ERROR_NO_SERVER, "no server");
    }

    public void reportTuiaLog(String url, BaseNetCallback<TuiaResult> callback) {
        callback.onFailed(ERROR_NO_SERVER, "no server");
    }

    public void getReyunAscribeInfo(String appKey, String ascribeAppId, String ascribeToken,
                                    BaseNetCallback<ReyunResult> callback) {
        callback.onFailed(ERROR_NO_SERVER, "no server");
    }
}
