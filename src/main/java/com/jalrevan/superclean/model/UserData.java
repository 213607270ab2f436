/*
 * Keeps the app's per-feature state behind static helpers. Durable values (timestamps, counters,
 * one-shot flags, the install time) go through the SpUtils singleton under string keys. Session
 * values (the cooled, notification-cleared and cache-scanned flags, the last network name and the
 * boost value) live only in static fields and reset when the process ends. Most feature checks
 * compare a saved timestamp with System.currentTimeMillis() against a fixed window, so a check
 * only changes after the matching save...Time method runs. Setters of in-memory state, and the
 * daily-lock savers, post an EventBus event so home-screen subscribers refresh.
 */
package com.jalrevan.superclean.model;

import android.content.Context;
import android.text.TextUtils;

import com.jalrevan.superclean.model.events.EventHomeHeadRefresh;
import com.jalrevan.superclean.model.events.EventHomeListRefresh;

import app.logging.core.AppLogger;
import lib.common.base.util.SpUtils;
import lib.common.base.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class UserData {
    private static final String TAG = "UserData";

    /**
     * 上次记录的网络名称
     */
    private static String lastNetName;

    /**
     * 是否已完成缓存扫描
     */
    private static boolean hasCacheScan;

    /**
     * 是否已降温
     */
    private static boolean hasCool;

    /**
     * 是否已清理通知
     */
    private static boolean hasNotifyClear;

    /**
     * 上次加速的数值
     */
    private static String lastBoostNumb;

    //-----------------------------SP数据--------------------------------

    //Key

    //上次网络弹窗时间
    private static final String ZC_WIFI_KEY_LAST_POPUP_TIME = "sp_key_wifi_last_popup_time";
    //上次网络优化时间
    private static final String ZC_WIFI_KEY_LAST_OPT_TIME = "sp_key_wifi_last_opt_time";
    //网络优化次数
    private static final String ZC_WIFI_KEY_OPT_TOTAL = "sp_key_wifi_opt_total";
    //上次降温时间
    private static final String ZC_WIFI_KEY_LAST_COOL_TIME = "sp_key_wifi_last_cool_time";
    //上次通知清理时间
    private static final String ZC_WIFI_KEY_LAST_NOTIFY_CLEAR_TIME = "sp_key_wifi_last_notify_clear_time";
    //上次缓存扫描时间
    private static final String ZC_WIFI_KEY_LAST_CACHE_SCAN_TIME = "sp_key_wifi_last_cache_scan_time";
    //上次加速时间
    private static final String ZC_WIFI_KEY_LAST_BOOST_TIME = "sp_key_wifi_last_boost_time";
    //上次应用管理优化的时间
    private static final String ZC_WIFI_KEY_LAST_APP_MANAGER_TIME = "sp_key_wifi_last_app_manager_time";
    //上次防蹭网优化的时间
    private static final String ZC_WIFI_KEY_LAST_ANTI_RUB_NET_TIME = "sp_key_wifi_last_anti_rub_net_time";
    //上次省电优化的时间
    private static final String ZC_WIFI_KEY_LAST_SAVE_POWER_TIME = "sp_key_wifi_last_save_power_time";
    //上次照片恢复的时间
    private static final String ZC_WIFI_KEY_LAST_PHOTO_REGAIN_TIME = "sp_key_wifi_last_photo_regain_time";

    //首次安装时间
    private static final String SP_KEY_INSTALL_DATE_TOTAL = "sp_key_install_date_total";

    //弹窗次数
    private static final String ZC_WIFI_KEY_POPUP_TOTAL = "sp_key_pop_times";

    //解锁广告上次显示时间
    private static final String SP_KEY_LAST_USERPRESENT_AD_TIME = "sp_key_last_userpresent_ad_time";

    //是否已上报开屏事件
    private static final String ZC_SP_KEY_SPLASH_POST = "sp_key_has_splash_post";

    //是否已上报ecpm事件
    private static final String ZC_SP_KEY_ECPM_POST = "sp_key_has_ecpm_post";

    //已上报的视频事件次数
    private static final String ZC_SP_KEY_VIDEO_POST = "sp_key_video_count_post";

    //当前累计ecpm
    private static final String ZC_SP_KEY_TOTAL_ECPM = "sp_key_total_ecpm";

    //上次清理缓存后的缓存大小
    private static final String SP_KEY_CLEAN_CACHE = "sp_key_clean_cache";

    //上次清理缓存后的缓存大小字符串
    private static final String SP_KEY_CLEAN_CACHE_STR = "sp_key_clean_cache_str";

    //百度SSaver上次加载时间
    private static final String SP_KEY_LAST_BAIDU_SSAVER_LOAD_TIME = "sp_key_last_baidu_ssaver_load_time";


    /**
     * 获取上次广告显示时间
     */
    public static long getLastUserPresentAdTime() {
        // Returns 0 when the unlock ad has never been recorded; saveLastUserPresentAdTime stamps
        // the current clock rather than taking a caller's time.
        return SpUtils.getInstance().getLong(SP_KEY_LAST_USERPRESENT_AD_TIME, 0);
    }

    /**
     * 保存上次广告显示时间
     */
    public static void saveLastUserPresentAdTime() {
        SpUtils.getInstance().setLong(SP_KEY_LAST_USERPRESENT_AD_TIME, System.currentTimeMillis());
    }

    /**
     * 距上次加载百度SSaver是否已超过10分钟
     */
    public static boolean isEnableBaiduSSaverReload() {
        // A missing key reads as 0, so the first check passes: the elapsed time is then the whole
        // epoch clock.
        long lastShowTime = SpUtils.getInstance().getLong(SP_KEY_LAST_BAIDU_SSAVER_LOAD_TIME, 0);
        // 10 * 60 * 1000 = 600,000 ms, and the test is strict, so a load saved exactly ten minutes
        // ago still gives false.
        if (System.currentTimeMillis() - lastShowTime > 10 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存百度SSaver上次加载时间
     */
    public static void saveLastBaiduSSaverLoadTime() {
        SpUtils.getInstance().setLong(SP_KEY_LAST_BAIDU_SSAVER_LOAD_TIME, System.currentTimeMillis());
    }

    /**
     * 保存清理缓存后的缓存大小
     */
    public static void saveCleanCacheSize(long size) {
        // The size is stored apart from its display string, so callers should save both to keep
        // getCleanCacheSize and getCleanCacheSizeStr in agreement.
        SpUtils.getInstance().putLong(SP_KEY_CLEAN_CACHE, size);
    }

    /**
     * 保存清理缓存后的缓存大小字符串
     */
    public static void saveCleanCacheSizeStr(String str) {
        SpUtils.getInstance().putString(SP_KEY_CLEAN_CACHE_STR, str);
    }

    /**
     * 获取清理缓存后的缓存大小
     */
    public static long getCleanCacheSize() {
        // With nothing saved this reports 1024 * 1024 * 1024 = 1,073,741,824, matching the "1.0Gb"
        // default of getCleanCacheSizeStr.
        return SpUtils.getInstance().getLong(SP_KEY_CLEAN_CACHE, 1024 * 1024 * 1024);
    }

    /**
     * 获取清理缓存后的缓存大小字符串
     */
    public static String getCleanCacheSizeStr() {
        return SpUtils.getInstance().getString(SP_KEY_CLEAN_CACHE_STR, "1.0Gb");
    }

    /**
     * 获取点击次数
     */
    public static int getClickNum(Context context) {
        // Reads the literal key clickNum rather than a constant above, so a rename must change
        // setClickNum as well; defaults to 0.
        return SpUtils.getInstance().getInt("clickNum", 0);
    }

    /**
     * 保存点击次数
     */
    public static void setClickNum(Context context, int num) {
        SpUtils.getInstance().putInt("clickNum", num);
    }

    /**
     * 保存是否同意
     */
    public static void setIsAgree(Context context, boolean isAgree) {
        SpUtils.getInstance().putBoolean("isAgree", isAgree);
    }

    /**
     * 获取是否同意
     */
    public static boolean getIsAgree(Context context) {
        // Defaults to false, so consent counts as not given until setIsAgree(true) has been
        // stored.
        return SpUtils.getInstance().getBoolean("isAgree", false);
    }

    /**
     * 累加ecpm并返回累计值
     */
    public static int saveTotalEcpm(int score) {
        // Adds score to the stored running total and writes it back; for example, a stored 30 plus
        // a score of 12 stores and returns 42.
        int total = SpUtils.getInstance().getInt(ZC_SP_KEY_TOTAL_ECPM) + score;
        SpUtils.getInstance().putInt(ZC_SP_KEY_TOTAL_ECPM, total);
        return total;
    }

    /**
     * 获取已上报的视频事件次数
     */
    public static int getPostVideoEventCount() {
        // This class never increments the count itself: callers read it here and write the new
        // value through saveVideoEventPostCount.
        return SpUtils.getInstance().getInt(ZC_SP_KEY_VIDEO_POST, 0);
    }

    //保存已上报的视频事件次数
    public static void saveVideoEventPostCount(int count) {
        SpUtils.getInstance().putInt(ZC_SP_KEY_VIDEO_POST, count);
    }

    /**
     * 是否已经上报了开屏事件
     */
    public static boolean hasPostSplashEvent() {
        // One-shot flag. It stays false until saveSplashEventPost runs, then stays true across
        // launches because nothing here clears it.
        return SpUtils.getInstance().getBoolean(ZC_SP_KEY_SPLASH_POST, false);
    }

    public static void saveSplashEventPost() {
        SpUtils.getInstance().putBoolean(ZC_SP_KEY_SPLASH_POST, true);
    }


    /**
     * 是否已经上报了ecpm事件
     */
    public static boolean hasPostEcpmEvent() {
        // Same one-shot pattern as the splash flag, set by saveEcpmEventPost.
        return SpUtils.getInstance().getBoolean(ZC_SP_KEY_ECPM_POST, false);
    }

    public static void saveEcpmEventPost() {
        SpUtils.getInstance().putBoolean(ZC_SP_KEY_ECPM_POST, true);
    }

    /**
     * 保存上次网络弹窗时间
     */
    public static void saveLastWifiPopupTime(Context context, long time) {
        // The caller supplies the time instead of this method reading the clock, so
        // isNetworkPopupShow measures its cooldown from whatever moment is passed here.
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_POPUP_TIME, time);
    }

    public static boolean isNetworkPopupShow(Context context) {
        // A stored 0 means the popup was never shown, and it is allowed at once.
        long last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_POPUP_TIME, 0);
        if (0 == last) {
            return true;
        }
        // A 60-second cooldown, compared as 60 * 1000L = 60,000 ms. A popup saved 45 s ago is
        // blocked and logged; one saved 61 s ago is allowed.
        int interval = 60; //冷却秒数
        if (System.currentTimeMillis() - last > interval * 1000L) {
            return true;
        }
        AppLogger.tag(TAG).log("网络弹窗 %d 秒冷却中", interval);
        return false;
    }

    /**
     * 保存上次网络优化时间
     */
    public static void saveLastWifiOptTime(Context context, long time) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_OPT_TIME, time);
    }

    /**
     * 当前网络是否需要优化
     */
    public static boolean isNetworkNeedOptimize(Context context, String currNetName) {
        // Returns true straight away when no optimization was recorded or the last one is older
        // than two hours.
        long lastTime = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_OPT_TIME, 0);
        if (0 == lastTime) {
            return true;
        }
        // 120 minutes * 60000L = 7,200,000 ms; the long literal keeps the product in long
        // arithmetic.
        int minute = 2 * 60; //120分钟
        if (System.currentTimeMillis() - lastTime > minute * 60000L) { //缓存2小时
            return true;
        }
        //与上次记录的网络比较
        boolean result = true;
        // Inside the two-hour window, an empty or null name leaves result true, and a name that
        // differs from the in-memory lastNetName also gives true. Only a matching name falls to
        // the elapsed test, which stays false while the window lasts. After a restart lastNetName
        // is null, so any non-empty name counts as new.
        if (!TextUtils.isEmpty(currNetName)) {
            if (!currNetName.equals(getLastNetName())) {
                result = true;
            } else {
                result = System.currentTimeMillis() - lastTime > minute * 60000L; //缓存2小时
            }
        }
        return result;
    }

    /**
     * 设置当前网络
     */
    public static void setLastNetName(String netName) {
        // Kept only in memory. Posting EventHomeHeadRefresh lets the home header re-read it
        // through getLastNetName.
        lastNetName = netName;
        EventBus.getDefault().post(new EventHomeHeadRefresh());
    }

    public static String getLastNetName() {
        return lastNetName;
    }

    /**
     * 获得网络优化次数
     */
    public static long getWifiOptTotal() {
        return SpUtils.getInstance().getLong(ZC_WIFI_KEY_OPT_TOTAL, 0);
    }

    /**
     * 累加网络优化次数
     */
    public static void addWifiOptTotal() {
        // Reads the total through getWifiOptTotal and stores it plus one, so the first call stores
        // 1.
        long total = getWifiOptTotal();
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_OPT_TOTAL, ++total);
    }

    /**
     * 距上次降温是否已超过2小时
     */
    public static boolean isNeedCool(Context context) {
        // Same two-hour rule as the other isNeed checks: never cooled (0), or the last cool older
        // than 7,200,000 ms, gives true.
        long last = 0;
        last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_COOL_TIME, 0);
        if (0 == last) {
            return true;
        }
        int minute = 2 * 60; //截取120分钟
        if (System.currentTimeMillis() - last > minute * 60000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前已降温状态
     */
    public static void setCool(boolean value) {
        // Session-only flag that resets to false on process restart; the EventHomeListRefresh post
        // tells list subscribers to query hasCool again.
        hasCool = value;
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 获取当前已降温状态
     */
    public static boolean hasCool() {
        return hasCool;
    }

    /**
     * 保存上次降温时间
     */
    public static void saveLastCoolTime(Context context, long time) {
        // Feeds isNeedCool: saving the current time here makes isNeedCool return false for the
        // next two hours.
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_COOL_TIME, time);
    }


    /**
     * 设置当前已清理通知
     *
     * @param value 是否已清理通知
     */
    public static void setNotifyClear(boolean value) {
        // Posts EventHomeListRefresh like setCool, so the list re-reads hasNotifyClear.
        hasNotifyClear = value;
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 获取当前是否已清理通知
     *
     * @return boolean
     */
    public static boolean hasNotifyClear() {
        return hasNotifyClear;
    }

    /**
     * True when no clear was recorded or the last one is over two hours old; a clear saved 90
     * minutes ago gives false.
     */
    public static boolean isNeedNotifyClear(Context context) {
        long last;
        last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_NOTIFY_CLEAR_TIME, 0);
        if (0 == last) {
            return true;
        }
        int minute = 2 * 60; //截取120分钟
        if (System.currentTimeMillis() - last > minute * 60000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存上次通知清理时间
     */
    public static void saveLastNotifyClearTime(Context context, long time) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_NOTIFY_CLEAR_TIME, time);
    }

    /**
     * 设置当前已检测完缓存
     *
     * @param value 是否检测完缓存
     */
    public static void setCacheScan(boolean value) {
        // Another in-memory flag; the refresh event lets the list re-query hasCacheScan.
        hasCacheScan = value;
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 获取当前已检测完缓存
     */
    public static boolean hasCacheScan() {
        return hasCacheScan;
    }

    /**
     * Two-hour window on the cache-scan timestamp, which isOutOf3DayToScan and
     * getLastCacheScanTime also read.
     */
    public static boolean isNeedCacheScan(Context context) {
        long last = 0;
        last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_CACHE_SCAN_TIME, 0);
        if (0 == last) {
            return true;
        }
        int minute = 2 * 60; //截取120分钟
        if (System.currentTimeMillis() - last > minute * 60000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 缓存扫描是否已经超过3天还未扫描
     */
    public static boolean isOutOf3DayToScan(Context context) {
        // Unlike isNeedCacheScan, a never-scanned state (0) returns false here, so this flags only
        // a device that scanned once and then went unscanned.
        long last = 0;
        last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_CACHE_SCAN_TIME, 0);
        if (0 == last) {
            return false;
        }
        // 3 * 24 * 60 = 4,320 minutes; multiplied by 60000L that is 259,200,000 ms.
        int day = 3 * 24 * 60; //截取3天
        if (System.currentTimeMillis() - last > day * 60000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存上次缓存扫描时间
     */
    public static void saveLastCacheScanTime(Context context, long time) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_CACHE_SCAN_TIME, time);
    }

    public static long getLastCacheScanTime() {
        // Returns 0 when no scan time has been saved.
        return SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_CACHE_SCAN_TIME, 0);
    }

    /**
     * 设置上次加速的数值
     *
     * @param value 加速的数值
     */
    public static void setBoostNumb(String value) {
        // Held in memory only; EventHomeListRefresh prompts the list to show the new value from
        // getBoostNumb, which returns null before the first set.
        lastBoostNumb = value;
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 获取上次加速的数值
     *
     * @return String
     */
    public static String getBoostNumb() {
        return lastBoostNumb;
    }

    /**
     * Two-hour window on the boost timestamp written by saveLastBoostTime.
     */
    public static boolean isNeedBoost(Context context) {
        long last = 0;
        last = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_BOOST_TIME, 0);
        if (0 == last) {
            return true;
        }
        int minute = 2 * 60; //截取120分钟
        if (System.currentTimeMillis() - last > minute * 60000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存上次加速时间
     */
    public static void saveLastBoostTime(Context context, long time) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_BOOST_TIME, time);
    }

    //是否拒绝了存储权限
    public static boolean isRejectStoragePermission(Context context) {
        // The permission flags use literal keys, and both default to false when unset.
        return SpUtils.getInstance().getBoolean("is_permission_storage_reject", false);
    }

    //设置是否拒绝了存储权限
    public static void setRejectStoragePermission(Context context, boolean flag) {
        SpUtils.getInstance().putBoolean("is_permission_storage_reject", flag);
    }

    //权限申请是否已经完成了
    public static boolean isPermissionCompleted(Context context) {
        return SpUtils.getInstance().getBoolean("is_permission_completed", false);
    }

    //设置权限申请过程是否已经全部完成
    public static void setPermissionCompleted(Context context, boolean flag) {
        SpUtils.getInstance().putBoolean("is_permission_completed", flag);
    }


    public static void addPopupTotal() {
        // The counter starts at 0 and the pre-increment stores the new value, so the first call
        // writes 1.
        long total = SpUtils.getInstance().getLong(ZC_WIFI_KEY_POPUP_TOTAL, 0);
        SpUtils.getInstance().setLong(ZC_WIFI_KEY_POPUP_TOTAL, ++total);
    }

    public static long getPopupTotal() {
        return SpUtils.getInstance().getLong(ZC_WIFI_KEY_POPUP_TOTAL, 0);
    }

    /**
     * 按照 年 月 日计算
     *
     * @return 相差的天数
     */
    public static long getInstalledDate() {
        // -1 marks a missing install time, which saveInstallDate writes; until then this reports
        // day 1.
        long lastInstallTime = SpUtils.getInstance().getLong(SP_KEY_INSTALL_DATE_TOTAL, -1);
        if (lastInstallTime == -1) {
            return 1;
        }
        long returnTime = 0;
        try {
            // Formatting to yyyy-MM-dd and parsing back truncates both instants to local midnight,
            // so the count is in calendar days rather than elapsed 24-hour spans.
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date now = simpleFormat.parse(simpleFormat.format(new Date()));
            Date start = simpleFormat.parse(simpleFormat.format(new Date(lastInstallTime)));
            // Divides by 86,400,000 ms. Installed yesterday at 23:00 and checked now at 01:00
            // gives midnights one day apart, so 1.
            returnTime = (now.getTime() - start.getTime()) / (24 * 3600 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also falls back to day 1.
            return 1;
        }
        // The +1 makes the install day itself day 1; the example above reports 2.
        return returnTime + 1;

    }

    /**
     * 首次安装时间
     */
    public static long getInstalledTime() {
        // Raw install timestamp, or -1 if saveInstallDate has not run.
        return SpUtils.getInstance().getLong(SP_KEY_INSTALL_DATE_TOTAL, -1);

    }

    //保存首次安装的时间
    public static void saveInstallDate() {
        // Writes only when the key is absent, so repeated calls keep the first install time.
        if (-1 == SpUtils.getInstance().getLong(SP_KEY_INSTALL_DATE_TOTAL, -1)) {
            SpUtils.getInstance().setLong(SP_KEY_INSTALL_DATE_TOTAL, System.currentTimeMillis());
        }

    }

    /**
     * 记录防蹭网已经优化过了
     */
    public static void saveLastAntiRubNetTime(long lastAntiRubNetTime) {
        // Stores the given time and posts EventHomeListRefresh so the list can re-check
        // isLockAntiRubNet.
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_ANTI_RUB_NET_TIME, lastAntiRubNetTime);
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 判断防蹭网是否需要锁住优化
     */
    public static boolean isLockAntiRubNet() {
        // Returns true when nothing was recorded (0) or when TimeUtils.isSameDay(lastTime) is
        // false. Once a time it accepts has been saved, this returns false.
        long lastTime = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_ANTI_RUB_NET_TIME, 0);
        if (0 == lastTime) {
            return true;
        }
        //当天扫描锁住
        return !TimeUtils.isSameDay(lastTime);
    }


    /**
     * 记录应用管理已经优化过了
     */
    public static void saveLastAppManagerTime(long lastTime) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_APP_MANAGER_TIME, lastTime);
        EventBus.getDefault().post(new EventHomeListRefresh());
    }


    /**
     * 判断应用管理是否需要锁住优化
     */
    public static boolean isLockAppManager() {
        // Same rule as isLockAntiRubNet, applied to the app manager timestamp.
        long lastTime = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_APP_MANAGER_TIME, 0);
        if (0 == lastTime) {
            return true;
        }
        //当天扫描锁住
        return !TimeUtils.isSameDay(lastTime);
    }


    /**
     * 记录省电已经优化过了
     */
    public static void saveLastSavePowerTime(long lastTime) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_SAVE_POWER_TIME, lastTime);
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 判断省电是否需要锁住优化
     */
    public static boolean isLockSavePower() {
        // Same rule as isLockAntiRubNet, applied to the save-power timestamp.
        long lastTime = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_SAVE_POWER_TIME, 0);
        if (0 == lastTime) {
            return true;
        }
        //当天扫描锁住
        return !TimeUtils.isSameDay(lastTime);
    }


    /**
     * 记录照片恢复已经优化过了
     */
    public static void saveLastPhotoRegainTime(long lastTime) {
        SpUtils.getInstance().putLong(ZC_WIFI_KEY_LAST_PHOTO_REGAIN_TIME, lastTime);
        EventBus.getDefault().post(new EventHomeListRefresh());
    }

    /**
     * 判断照片恢复是否需要锁住优化
     */
    public static boolean isLockPhotoRegain() {
        // Same rule as isLockAntiRubNet, applied to the photo timestamp.
        long lastTime = SpUtils.getInstance().getLong(ZC_WIFI_KEY_LAST_PHOTO_REGAIN_TIME, 0);
        if (0 == lastTime) {
            return true;
        }
        //当天扫描锁住
        return !TimeUtils.isSameDay(lastTime);
    }

    public static void saveFinishFirstScreen() {
        // One-shot flag under a literal key; nothing in this class resets it.
        SpUtils.getInstance().putBoolean("sp_key_finish_first_screen", true);
    }

    public static boolean hasFinishFirstScreen() {
        return SpUtils.getInstance().getBoolean("sp_key_finish_first_screen", false);
    }

    public static void saveFinishGuide() {
        // One-shot flag under a literal key, read by hasFinishGuide with a default of false.
        SpUtils.getInstance().putBoolean("sp_key_finish_guide", true);
    }

    public static boolean hasFinishGuide() {
        return SpUtils.getInstance().getBoolean("sp_key_finish_guide", false);
    }

    public static long getAndIncrementPlayTimes() {
        // Reads the count, adds one, writes it back and returns the new value, so the first call
        // returns 1.
        long times = SpUtils.getInstance().getLong("sp_key_play_times", 0);
        times += 1;
        SpUtils.getInstance().setLong("sp_key_play_times", times);
        return times;
    }

    //热云归因是否成功的key值
    private static final String SP_KEY_HAS_REYUN_ASCRIBE = "sp_key_has_reyun_ascribe";


    //判断热云归因是否已经成功
    public static boolean isReyunAscribeSuccess() {
        // Defaults to false until saveReyunAscribeSuccess stores true, which nothing here undoes.
        return SpUtils.getInstance().getBoolean(SP_KEY_HAS_REYUN_ASCRIBE, false);
    }

    //保存热云归因成功
    public static void saveReyunAscribeSuccess() {
        SpUtils.getInstance().putBoolean(SP_KEY_HAS_REYUN_ASCRIBE, true);
    }
}
