// Stand-in for the Baidu mobads SDK's content-feed manager (the SDK is not available). It serves no
// items: every loadAd answers onAdError on the main thread, as the SDK does when it has nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

public class NativeCPUManager {
    public static final int ERROR_CODE_NO_AD = 0;

    public interface CPUAdListener {
        void onAdError(String message, int code);

        void onAdLoaded(List<IBasicCPUData> list);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> extras);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final CPUAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CPUAdRequest request;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void loadAd(int pageIndex, int channelId, boolean isShowAd) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError("no ad", ERROR_CODE_NO_AD);
            }
        });
    }
}
