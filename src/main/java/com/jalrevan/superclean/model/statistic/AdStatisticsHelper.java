package com.jalrevan.superclean.model.statistic;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ak.AKManager;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.hy.lib_statistics.EventLog;
import com.hy.lib_statistics.utils.SPUtils;
import com.pksmo.ASDKConfig;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.IAdStatisticsCallback;
import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.popup.PopupManager;
import com.jalrevan.superclean.model.statistic.TrackingIO.OnReyunInitCallback;
import com.jalrevan.superclean.model.statistic.TrackingIO.TrackingIOManager;
import com.jalrevan.superclean.view.activity.MainActivity;
import com.jalrevan.superclean.view.activity.SplashActivity;

import app.junk.base.utils.DeviceUtils;

import app.logging.core.AppLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Starts the statistics and ad SDKs and forwards ad show/finish events as EventLog postbacks. All
 * state is static.
 */
public class AdStatisticsHelper {

    /**
     * Posted true once doInitCallback has started AdsManager. postValue allows this from any
     * thread.
     */
    public static MutableLiveData<Boolean> isAdsLibInit = new MutableLiveData<>();
    /**
     * Set by a doInitCallback call that did not start the ad SDK. The next call then starts it
     * even for a device that is not ascribed, so initialization happens by the second call at the
     * latest.
     */
    private static boolean shouldCallback = false;

    /**
     * 初始化统计与广告SDK
     *
     * @param channel      渠道
     * @param callback     初始化结果回调{@link OnAdStatisticsInitCallback}
     */
    public static void init(Context context, String appKey, String channel, final OnAdStatisticsInitCallback callback) {
        //获取安卓唯一标识ID
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        // 获取IMEI
        String imei = getIMEI(context);
        // 获取Mac
        String mac = getMac(context);
        // Reyun
        if (Build.VERSION.SDK_INT <= 28) {
            // Up to API 28 the tracker starts here with the IMEI. Newer versions start it in
            // OaidInitCallback with the OAID, so only one path runs on a given device.
            TrackingIOManager.Init(App.getApplication(), appKey, imei, "", new OnReyunInitCallback() {
                @Override
                public void onInitResult(boolean isAscribe) {
                    setAscribe(context, isAscribe, appKey, null, callback);
                }
            });
        }

        SPUtils.Init(context);

        final String adConfig = new String(EventLog.getAdCfg());
        // Only after an earlier install postback succeeded. Here cached ad config is applied, and
        // an already ascribed device may start the ad SDK before the OAID and EventLog steps
        // complete.
        if (EventLog.isInstallPostSuccess()) { // 非第一次激活App
            //ASDK已初始化则加载广告配置
            if (ASDKConfig.IsInit()) {
                ASDKConfig.initConfig(App.getApplication(), adConfig);
            }
            if (EventLog.isAscribeDevice()) {
                setAscribe(context, true, appKey, adConfig, callback);
            }
        }
        // Handed to the OAID callback so it can log how long the OAID lookup took.
        long startTime = System.currentTimeMillis();
        // 获取oaid,再获取deviceId
        OaidHelper.getOaid(context, new OaidInitCallback(startTime, appKey, context, callback, imei, androidId, mac, channel));
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);

    }

    /**
     * Reached from several callbacks and from cached state, so the enabling steps may repeat;
     * doInitCallback decides whether the ad SDK still needs starting. adConfig is null on the
     * tracker path.
     */
    public static void setAscribe(Context context, boolean isAscribe, String appKey, String adConfig, OnAdStatisticsInitCallback callback) {
        if (isAscribe) {
            // 通知弹窗开启
            PopupManager.getInstance().setPopupEnable(true);
            ConfigHelper.getInstance().setAdEnable(true);
            ConfigHelper.getInstance().setAscribeDevice(true);
            // ASDK设置服务
            if (DeviceUtils.check(context)) {
                ASDKConfig.Init(App.getApplication(), MainActivity.class);
                ASDKConfig.SetForegroundNotifyActivity(SplashActivity.class);
            }
            //ASDK 回调开启
            ASDKConfig.setEnable(true);
            AKManager.SetForgroundNotifyDisable(false);
        }
        // 初始化广告SDK
        doInitCallback(appKey, adConfig, callback);
    }


    private static void doInitCallback(String appKey, String adConfig, OnAdStatisticsInitCallback callback) {
        AppLogger.tag("147852369").log("init=" + AdsManager.GetInstance().isInit() + "    isAscribeDevice=" + ConfigHelper.getInstance().isAscribeDevice() + "    isAdEnable=" + ConfigHelper.getInstance().isAdEnable());
        // Starts the ad SDK only once. It starts for an ascribed device, or on any call after one
        // that set shouldCallback.
        if (!AdsManager.GetInstance().isInit() && (ConfigHelper.getInstance().isAscribeDevice() || shouldCallback)) {
            shouldCallback = false;
            //初始化广告SDK
            AdsManager.GetInstance().init(App.getApplication(), adConfig, appKey);
            if (null != callback) {
                // The callback runs only together with the ad SDK start. Callbacks passed to later
                // calls are never invoked.
                callback.onInitResult(ConfigHelper.getInstance().isAscribeDevice());
            }
            //广告SDK已初始化
            isAdsLibInit.postValue(true);
        } else {
            shouldCallback = true;
        }
    }

    private static String getIMEI(Context context) {
        String result = "";
        try {
            // Returns "" when the service is missing or the call throws, for example without
            // phone-state permission. getDeviceId itself may still return null.
            TelephonyManager tmr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tmr) {
                return result;
            }
            return tmr.getDeviceId();
        } catch (Exception exception) {
            return result;
        }
    }

    //获得MAC
    private static String getMac(Context context) {
        String macAddress = "";
        // Chosen by API level: WifiInfo below 6.0, a wlan0 address read on 6.x, NetworkInterface
        // from 7.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//版本小于6.0
            macAddress = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//7.0以下
            macAddress = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            macAddress = getMacFromHardware();
        }
        return macAddress;
    }

    private static String getMacDefault(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = null;
        try {
            winfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (winfo == null) {
            return "";
        }
        String macAddress = winfo.getMacAddress();
        // Upper-cased with an English locale so the letters don't change under locales with
        // special case rules.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }


    // Android 6.0 获取Mac
    private static String getMacAddress() {
        // Stays null, not "", when nothing is read. Only the first line of output is used.
        String macAddress = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String str = "";
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    // Android 7.0及以上 获取Mac
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0 is used. Without it, or without a hardware address, the result is "".
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, and the trailing
                    // colon is then dropped. Six bytes give 17 characters.
                    res1.append(String.format("%02X:", b));
                }
                if (!TextUtils.isEmpty(res1)) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 广告完成事件回传
     *
     * @param info 广告统计信息
     */
    public static void postAdFinishEvent(IAdStatisticsCallback.AdStatisInfo info) {
        // Interstitial, reward, splash and full-video report eCPM on finish. Native and banner
        // report it on show instead.
        String finishKey = "";
        String ecpmKey = "";
        switch (info.getAdType()) {
            case AD_NATIVE:
                finishKey = "pb_ad_native_finish";
                break;
            case AD_BANNER:
                finishKey = "pb_ad_banner_finish";
                break;
            case AD_INTERACTION:
                finishKey = "pb_ad_interaction_finish";
                ecpmKey = "pb_ad_interaction_ecpm";
                break;
            case AD_REWARD:
                ecpmKey = "pb_ad_reward_ecpm";
                finishKey = "pb_ad_reward_finish";
                break;
            case AD_SPLASH:
                TrackingIOManager.SplashFinishEvent(info.getNetworkFirmId(), info.getNetworkPlacementId());
                ecpmKey = "pb_ad_splash_ecpm";
                finishKey = "pb_ad_splash_finish";
                break;
            case AD_FULLVIDEO:
                TrackingIOManager.VideoFinishEvent(info.getNetworkFirmId(), info.getNetworkPlacementId());
                ecpmKey = "pb_ad_fullvideo_ecpm";
                finishKey = "pb_ad_fullvideo_finish";
                break;
            default:
                break;
        }
        EventLog.addPostbackLogEvent(finishKey, 1L);
        if (!TextUtils.isEmpty(ecpmKey)) {
            // eCPM is scaled by 100 and truncated, so 12.345 becomes 1234.
            EventLog.addPostbackLogEvent(ecpmKey, (long) (info.getEcpm() * 100));
            postReyunEcpmEvent(info);
        }
        postBack();
    }

    /**
     * 广告的展示于曝光推送
     *
     * @param info 广告统计信息
     */
    public static void postAdShowEvent(IAdStatisticsCallback.AdStatisInfo info) {
        String showKey = "";
        String ecpmKey = "";
        switch (info.getAdType()) {
            case AD_NATIVE:
                showKey = "pb_ad_native_show";
                // Only native and banner carry an eCPM value on show.
                ecpmKey = "pb_ad_native_ecpm";
                break;
            case AD_BANNER:
                showKey = "pb_ad_banner_show";
                ecpmKey = "pb_ad_banner_ecpm";
                break;
            case AD_INTERACTION:
                showKey = "pb_ad_interaction_show";
                break;
            case AD_REWARD:
                showKey = "pb_ad_reward_show";
                break;
            case AD_SPLASH:
                showKey = "pb_ad_splash_show";
                break;
            case AD_FULLVIDEO:
                showKey = "pb_ad_fullvideo_show";
                break;
            default:
                break;
        }
        EventLog.addPostbackLogEvent(showKey, 1L);
        if (!TextUtils.isEmpty(ecpmKey)) {
            EventLog.addPostbackLogEvent(ecpmKey, (long) (info.getEcpm() * 100));
            postReyunEcpmEvent(info);
        }
        postBack();
    }


    /**
     * 手动触发数据回传
     */
    public static void postBack() {
        EventLog.manualPost();
    }

    /**
     * 播放时长事件回传
     */
    public static void postPlayTimeEvent() {
        EventLog.addPostbackLogEvent("pb_play_time", 1);
        postBack();
    }

    /**
     * 热云ECPM事件回传
     */
    private static void postReyunEcpmEvent(IAdStatisticsCallback.AdStatisInfo info) {
        // A threshold of 0 or less adds nothing to the total. The total is kept in hundredths, and
        // once it reaches the threshold the tracker event fires on every later call.
        if (ConfigHelper.getInstance().getEcpmThreshold() > 0) {
            int totalEcpm = UserData.saveTotalEcpm((int) (info.getEcpm() * 100));
            AppLogger.tag("reyun_ecpm").log("ecpm累计值为：" + totalEcpm + "(target=" + ConfigHelper.getInstance().getEcpmThreshold() + ")");
            if (totalEcpm >= ConfigHelper.getInstance().getEcpmThreshold()) {
                TrackingIOManager.finishEcpmEvent();
            }
        } else {
            AppLogger.tag("reyun_ecpm").log("ecpm关键行为值为0");
        }
    }
}
