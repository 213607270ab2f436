/*
 * Reports registration, login, ad shows and clicks, session time and milestone events to the Reyun
 * Tracking SDK, with all state in static fields. Init reads the REYUN_APP_KEY meta-data and
 * initializes the SDK. It then registers and logs in with the SDK's device id and reports
 * attribution through the callback, from a stored flag or a network query. Most reporting methods
 * return silently while mInit is false. Milestone events check flags and counters kept in UserData
 * before sending.
 */
package com.jalrevan.superclean.model.statistic.TrackingIO;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pksmo.lib_ads.utils.ADLog;

import app.logging.core.AppLogger;
import com.reyun.tracking.sdk.Tracking;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.network.NetModel;
import com.jalrevan.superclean.model.network.callback.BaseNetCallback;

public class TrackingIOManager {

    /**
     * Event names sent to the SDK; VideoFinishEvent picks among the four video names by its
     * running count.
     */
    private static final String EVENT_SPLASH_FINISH = "event_1";
    private static final String EVENT_VIDEO_FINISH_1 = "event_2";
    private static final String EVENT_VIDEO_FINISH_2 = "event_3";
    private static final String EVENT_VIDEO_FINISH_3 = "event_4";
    private static final String EVENT_VIDEO_FINISH_4 = "event_5";
    private static final String EVENT_ECPM_FINISH = "event_6";

    public static String Tag = "TrackingIOManager";

    public static Application mContext;
    public static boolean mInit = false;
    public static String mAccount = "";
    public static long mInitTime = 0;
    /**
     * Session length in milliseconds, as the division by 1000 in AppExit's log shows; this class
     * only reads it.
     */
    public static long mPlayTime = 0;

    /**
     * @param adFirmType 广告商类型
     */
    public static void AdClick(int adFirmType, String sAdsourceId) {
        if (!mInit) return;

        // The numeric firm id is turned into an AdFirm name; an id missing from the enum is
        // reported as UNKNOWN.
        Tracking.setAdClick(AdFirm.fromFirmId(adFirmType).name(), sAdsourceId);
    }

    /**
     * @param adFirmType 广告商类型
     */
    public static void AdShow(int adFirmType, String sAdsourceId) {
        if (!mInit) return;

        Tracking.setAdShow(AdFirm.fromFirmId(adFirmType).name(), sAdsourceId, "1");
    }

    public static void AppExit() {
        //上传应用停留时长
        Tracking.setAppDuration(mPlayTime);
        AppLogger.tag(Tag).log("Post use time event：" + mPlayTime / 1000 + "秒");
    }

    public static void Init(Application context, String channelName, String ascribeAppId, String ascribeToken,
                            final OnReyunInitCallback callback) {
        // A repeated call returns without invoking its callback, so only the first caller learns
        // the result.
        if (mInit) {
            ADLog.d(Tag, "Initialize only once");
            return;
        }

        Tracking.setDebugMode(false);

        final String rAppKey;
        try {
            // An empty or missing key reports failure and leaves mInit false, so a later Init can
            // try again.
            rAppKey = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("REYUN_APP_KEY");
            if (!TextUtils.isEmpty(rAppKey)) {
                Tracking.initWithKeyAndChannelId(context, rAppKey, channelName);
                AppLogger.tag(Tag).log("Reyun init success：" + rAppKey + "\n" + channelName);
            } else {
                if (callback != null) callback.onInitResult(false);
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (callback != null) callback.onInitResult(false);
            return;
        }

        // The flag is set before Register and Login, which themselves return early while mInit is
        // false.
        mInit = true;
        mContext = context;
        mInitTime = System.currentTimeMillis();

        mAccount = Tracking.getDeviceId();
        //注册以设备ID为账号
        Register(mAccount);
        //登录以设备ID为账号
        Login(mAccount);

        // After a stored success the network query is skipped and true is reported immediately.
        if (UserData.isReyunAscribeSuccess()) {
            if (callback != null) callback.onInitResult(true);
        } else {
            //归因
            NetModel.getInstance().getReyunAscribeInfo(rAppKey, ascribeAppId, ascribeToken,
                    new BaseNetCallback<ReyunResult>() {
                        @Override
                        public void onSuccess(ReyunResult result) {
                            // Only an info result equal to "non_organic" counts as success and is
                            // saved. A null result, null info or any other value reports false, so
                            // the query runs again the next time Init gets past its guard.
                            if (result != null && result.getInfo() != null && "non_organic".equals(result.getInfo().getResult())) {
                                if (callback != null) callback.onInitResult(true);
                                UserData.saveReyunAscribeSuccess();
                            } else {
                                if (callback != null) callback.onInitResult(false);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (callback != null) callback.onInitResult(false);
                        }
                    });
        }
    }

    public static void Login(String account) {
        if (!mInit) return;

        if (!TextUtils.isEmpty(account)) {
            Tracking.setLoginSuccessBusiness(account);
            ADLog.d(Tag, "Login=" + account);
        }
    }

    public static void Register(String account) {
        if (!mInit) return;

        if (!TextUtils.isEmpty(account)) {
            Tracking.setRegisterWithAccountID(account);
            ADLog.d(Tag, "Register=" + account);
        }
    }

    /**
     * 开屏广告观看完成事件
     *
     * @param channelId 广告平台
     * @param id        广告唯一标识
     */
    public static void SplashFinishEvent(int channelId, String id) {
        if (!mInit) return;

        // After saveSplashEventPost, later calls stop here; channelId and id only go into the log.
        if (UserData.hasPostSplashEvent()) return;

        Tracking.setEvent(EVENT_SPLASH_FINISH);
        AppLogger.tag(Tag).log("Post splash ad event：" + EVENT_SPLASH_FINISH
                + " firm=" + channelId + ",AdsourceId=" + id);
        UserData.saveSplashEventPost();
    }

    /**
     * 视频广告观看完成事件
     *
     * @param channelId 广告平台
     * @param id        广告唯一标识
     */
    public static void VideoFinishEvent(int channelId, String id) {
        if (!mInit) return;

        // The count is the stored number plus one. For example, a stored 2 gives 3 and sends
        // "event_4". From the fifth call on, no case matches and nothing is sent, but the count is
        // still raised and saved.
        int videoCount = UserData.getPostVideoEventCount() + 1;
        String event = "";

        switch (videoCount) {
            case 1:
                event = EVENT_VIDEO_FINISH_1;
                break;
            case 2:
                event = EVENT_VIDEO_FINISH_2;
                break;
            case 3:
                event = EVENT_VIDEO_FINISH_3;
                break;
            case 4:
                event = EVENT_VIDEO_FINISH_4;
                break;
        }

        if (!TextUtils.isEmpty(event)) {
            Tracking.setEvent(event);
            AppLogger.tag(Tag).log("Post video ad event：" + event);
        }

        UserData.saveVideoEventPostCount(videoCount);
    }

    /**
     * 预估ECPM到达阈值完成事件
     */
    public static synchronized void finishEcpmEvent() {
        if (!mInit) return;

        if (UserData.hasPostEcpmEvent()) return;

        AppLogger.tag(Tag).log("Post ecpm achieve event");
        Tracking.setEvent(EVENT_ECPM_FINISH);
        UserData.saveEcpmEventPost();
    }

    /**
     * 广告商类型
     */
    public enum AdFirm {
        csj(15),
        ylh(8),
        ks(28),
        sigmob(29),
        mintegral(6),
        oneway(17),
        /**
         * 未知广告商类型
         */
        UNKNOWN(-1);

        private int firmId;

        AdFirm(int firmId) {
            this.firmId = firmId;
        }

        /**
         * Linear search over the constants; any unmatched id gives UNKNOWN.
         */
        public static AdFirm fromFirmId(int firmId) {
            for (AdFirm adFirm : AdFirm.values()) {
                if (adFirm.getFirmId() == firmId) {
                    return adFirm;
                }
            }
            return UNKNOWN;
        }

        public int getFirmId() {
            return firmId;
        }
    }
}
