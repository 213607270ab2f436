package com.jalrevan.superclean.model.statistic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.hy.lib_statistics.EventLog;
import com.pksmo.lib_ads.utils.ADLog;
import com.pksmo.lib_ads.utils.Encryptor;
import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.statistic.TrackingIO.TrackingIOManager;

import app.logging.core.AppLogger;

/**
 * Holds the identifiers gathered in init until the OAID arrives, then starts the tracker (above
 * API 28) and EventLog.
 */
public class OaidInitCallback implements OaidHelper.OnOaidCallback {

    private final long startTime;
    public final String appKey;
    public final Context context;
    public final OnAdStatisticsInitCallback callback;
    private final String imei;
    private final String androidId;
    private final String mac;
    private final String channel;

    public OaidInitCallback(long startTime, String appKey, Context context, OnAdStatisticsInitCallback callback, String imei, String androidId, String mac, String channel) {
        this.startTime = startTime;
        this.appKey = appKey;
        this.context = context;
        this.callback = callback;
        this.imei = imei;
        this.androidId = androidId;
        this.mac = mac;
        this.channel = channel;
    }

    @Override
    public void onOaid(String oaid) {
        AppLogger.tag("8888888").log("OAID TIME = " + (System.currentTimeMillis() - startTime));
        // Above API 28 the tracker starts only here, and only with a non-empty OAID.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !TextUtils.isEmpty(oaid)) {
            TrackingIOManager.Init(App.getApplication(), appKey, "", oaid, new ReyunAscribeCallback(this));
        }
        // The device id falls back in order: IMEI, OAID, Android ID, MAC, then an MD5 of Build
        // fields.
        String deviceId = imei;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = oaid;
        }
        // This check applies to an IMEI as well as an OAID, since either may be held here.
        if (TextUtils.isEmpty(deviceId) || "00000000-0000-0000-0000-000000000000".equals(deviceId)) {
            deviceId = androidId;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = mac;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Encryptor.md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID +
                    Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER);
        }
        ADLog.d("DeviceId=" + deviceId);
        // Restarts the clock so EventLogFinishCallback times only the EventLog step.
        long startTime = System.currentTimeMillis();
        // Stays "" if the package lookup fails.
        String log_url = "";
        try {
            //初始化Log_url
            log_url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("LOG_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //初始化统计
        EventLog.init(context, log_url, appKey, androidId, imei, mac, oaid, deviceId, channel, new EventLogFinishCallback(this, startTime));
    }
}
