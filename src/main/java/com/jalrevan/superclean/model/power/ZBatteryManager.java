package com.jalrevan.superclean.model.power;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.popup.PopupEvent;
import com.jalrevan.superclean.model.popup.PopupManager;
import com.wylib.pop.mkok.activity.PowerSavingPopActivity;
import com.wylib.pop.mkok.event.OnBatteryPowerFilled;
import com.wylib.pop.mkok.event.OnBatteryTimeChanged;

import app.junk.base.utils.ActivityUtils;
import lib.common.base.util.SpUtils;

import app.logging.core.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听系统充电等事件的receiver
 */

public class ZBatteryManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ZBatteryManager instance;
    public static boolean sHasInitialized = false;
    public Context appContext;
    private static final String TAG = "ZBatteryManager";
    /**
     * 电池的当前状态
     */
    public boolean mStatus = false;
    /**
     * 充电状态
     */
    public int plugged = 0;
    /**
     * 电池电量
     */
    public int rawLevel = 0;

    // 充电状态
    public boolean isCharging = false;
    // 温度
    public int temperature = 0;
    public int batteryHealth = 0; // 电池健康度

    public float batteryLevel;      // 电池电量
    /**
     * 电池电量过低
     */
    public boolean lowBattery = false;

    /**
     * 是否插入电源
     */
    public boolean powerConnected = false;

    /**
     * 是否有电
     */
    public boolean powerAvailable = false;

    /**
     * Event picked by the last accepted onPowerStateChanged run: 1 connected, 2 disconnected, 3
     * low battery. The delayed popup reads it when it fires. 0 matches no case, so no popup is
     * shown.
     */
    public int powerEventType = 0; //正充电、充电结束、电量xx

    /**
     * Wall-clock time of the last onPowerStateChanged run that passed the 30-second throttle. Its
     * start value of 0 lets the first call through.
     */
    private long lastTime = 0;

    /**
     * 获取单例
     *
     * @return
     */
    public static ZBatteryManager getInstance() {
        if (instance == null) {
            synchronized (ZBatteryManager.class) {
                // Checked again under the lock so two threads racing on the first call create only
                // one instance.
                if (instance == null) {
                    instance = new ZBatteryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private ZBatteryManager() {
    }


    /**
     * 更新电池状态
     *
     */
    public final void updateBatteryState(Intent intent) {

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        rawLevel = level;
        this.plugged = plugged;
        batteryLevel = scale > 0 ? level * 100f / scale : level;

        // Temperature arrives in tenths of a degree Celsius, or -1 when the extra is absent.
        // getTemperature divides it by 10.
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        // 设置充电状态
        mStatus = status == BatteryManager.BATTERY_STATUS_CHARGING;

        // 目前设备是否连着电
        boolean isCharging = (BatteryManager.BATTERY_STATUS_CHARGING == status || BatteryManager.BATTERY_STATUS_FULL == status);
        // 更新当前充电状态
        if (this.isCharging != isCharging) {
            // Only a change between charging/full and any other status triggers
            // onPowerStateChanged. Repeated battery-changed broadcasts with the same status do no
            // further work here.
            this.isCharging = isCharging;
            onPowerStateChanged();
        }
    }

    /**
     * 充电时间
     */
    public void reportChargingTime () {
        long start = SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_START", 0L);
        long finish = SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_FINISH", 0L);
        long timeCost = finish - start;
        AppLogger.tag(TAG).log("OutterPowerSaving___"  + "充电开始时间：" + start);
        // Both timestamps are written by onPowerStateChanged. A start of 0 means no charge start
        // was ever recorded, and a non-positive difference, as after a clock change, posts
        // nothing.
        if (start == 0) {
            return;
        }
        if (timeCost <= 0) {
            return;
        }

        String timeStr = "0";
        // Milliseconds are truncated to whole minutes, so 150000 ms gives 2. Anything under one
        // minute is posted as "0".
        int timeCostMin = (int) (timeCost / 1000 / 60);
        if (timeCostMin >= 1) {
            timeStr = String.valueOf(timeCostMin);
        }
        AppLogger.tag(TAG).log( "OutterPowerSaving___" + "充电耗时：" + timeStr + "分钟");
        EventBus.getDefault().postSticky(OnBatteryTimeChanged.a(timeStr));
    }



    /**
     * 获取当前电量 ： 0 - 100
     *
     * @return int
     */
    public int getBatteryLevel() {
        // Truncates the float, so 57.9 gives 57.
        return (int) batteryLevel;
    }

    /**
     * 充电百分比
     */
    public void reportChargedPercent() {
        // A level that was never stored defaults to the current level, so its difference reads 0
        // and not some unrelated value.
        int start = SpUtils.getInstance().getInt("KEY_OUTTER_POWER_BATTERY_START", getBatteryLevel());
        int finish = SpUtils.getInstance().getInt("KEY_OUTTER_POWER_BATTERY_FINISH", getBatteryLevel());
        long timeStart = SpUtils.getInstance().getLong("KEY_OUTTER_POWER_CHARGING_TIME_START", 0L);
        AppLogger.tag(TAG).log("OutterPowerSaving___"  + "充电开始时间：" + timeStart);
        // With no recorded start, "no data" is posted. Otherwise a result is posted only once a
        // battery-changed broadcast has set powerAvailable; before that, nothing is posted.
        if (timeStart == 0) {
            EventBus.getDefault().postSticky(OnBatteryPowerFilled.a("no data"));
        } else if (powerAvailable) {
            int change = finish - start;
            String percentStr = "0%";
            // The change is clamped at 0: start 40 and finish 75 post "35%", and a drop posts
            // "0%".
            if (change > 0) {
                percentStr = change + "%";
            }
            AppLogger.tag(TAG).log("OutterPowerSaving___" + "已充电量是：" + percentStr);
            EventBus.getDefault().postSticky(OnBatteryPowerFilled.a(percentStr));
        }
    }

    /**
     * 获取电池的状态
     *
     * @return boolean
     */
    public boolean isStatusCharging() {
        return mStatus;
    }

    /**
     * 获取电池的状态
     *
     * @return boolean
     */
    public boolean hasPower() {
        return powerAvailable;
    }

    public int getTemperature() {
        // Integer division of tenths of a degree, so 315 gives 31 and the -1 default gives 0.
        return temperature / 10;
    }

    /**
     * react to power state change
     */
    public final void onPowerStateChanged() {
        // 执行间隔控制在30秒以上
        if (System.currentTimeMillis() - lastTime < 30 * 1000) {
            // Calls within 30 seconds of the last accepted one are dropped whole. For example, a
            // disconnect right after a connect records no finish values and shows no popup.
            return;
        }
        lastTime = System.currentTimeMillis();

        // Low battery takes priority over the plug state and is cleared here, so the next accepted
        // call falls back to the connected/disconnected branch.
        if (lowBattery) {
            AppLogger.tag(TAG).log( "OutterPowerSaving___" + "低电量触发<=20");
            lowBattery = false;
            powerEventType = 3;
        } else {
            if (powerConnected) {
                AppLogger.tag(TAG).log( "OutterPowerSaving___" + "充电中");
                // 保存电量
                SpUtils.getInstance().putInt("KEY_OUTTER_POWER_BATTERY_START", getBatteryLevel());
                // 保存充电开始时间
                SpUtils.getInstance().putLong("KEY_OUTTER_POWER_CHARGING_TIME_START", System.currentTimeMillis());
                powerEventType = 1;
            } else {
                AppLogger.tag(TAG).log("OutterPowerSaving___" + "结束充电");
                // 保存电量
                SpUtils.getInstance().putInt("KEY_OUTTER_POWER_BATTERY_FINISH", getBatteryLevel());
                // 保存充电结束时间
                SpUtils.getInstance().putLong("KEY_OUTTER_POWER_CHARGING_TIME_FINISH", System.currentTimeMillis());
                // The finish values must be stored before these two reports, because both read
                // them back from SharedPrefs.
                reportChargingTime();
                reportChargedPercent();
                powerEventType = 2;
            }
        }

        //检查外部充电弹窗是否已启动
        if (!ActivityUtils.isActivityRunning(App.getContext(), PowerSavingPopActivity.class)) {
            AppLogger.tag(TAG).log("OutterPowerSaving___启动外部充电弹窗");
        } else {
            AppLogger.tag(TAG).log("OutterPowerSaving___外部充电弹窗已启动");
        }
        // Handler() binds to the calling thread's Looper, so this needs a thread that has one. The
        // popup is requested one second later, using the powerEventType value at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (powerEventType) {
                    case 1: {
                        PopupManager.getInstance().requestPopup(App.getContext(), PopupEvent.POWER_CONNECTED, null);
                    } break;

                    case 2: {
                        PopupManager.getInstance().requestPopup(App.getContext(), PopupEvent.POWER_DISCONNECTED, null);
                    } break;

                    case 3: {
                        PopupManager.getInstance().requestPopup(App.getContext(), PopupEvent.LOW_POWER, null);
                    } break;
                }
            }
        }, 1000);
    }

    /**
     * 接收到电池电量改变事件
     *
     * @param context
     * @param intent
     */
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored.
        if (null == intent || null == intent.getAction()) return;
        // 01 获取Action
        String action = intent.getAction();
        // Any action not listed below keeps flag 2. It is handled as a battery-changed broadcast,
        // which also marks power as available.
        int flag = 2;
        switch (action) {
            case Intent.ACTION_BATTERY_LOW:
                flag = 3;
                break;
            case Intent.ACTION_POWER_CONNECTED:
            case "android.os.action.CHARGING":
            case "android.hardware.usb.action.USB_DEVICE_ATTACHED":
            case "android.hardware.usb.action.USB_STATE":
            case "android.intent.action.MEDIA_MOUNTED":
                flag = 0;
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
            case "android.os.action.DISCHARGING":
            case "android.hardware.usb.action.USB_DEVICE_DETACHED":
            case "android.intent.action.MEDIA_EJECT":
                flag = 1;
                break;

        }

        switch (flag) {
            case 0:
                powerConnected = true;
                lowBattery = false;
                AppLogger.tag(TAG).log( "Battery: 插入电源");
                onPowerStateChanged();
                break;
            case 1:
                powerConnected = false;
                lowBattery = false;
                AppLogger.tag(TAG).log( "Battery: 拔出电源");
                onPowerStateChanged();
                break;
            case 2:
                powerAvailable = true;
                // A status change found here can call onPowerStateChanged while powerConnected
                // stays as it was.
                updateBatteryState(intent);
                break;
            case 3:
                lowBattery = true;
                AppLogger.tag(TAG).log( "Battery: 低电量");
                onPowerStateChanged();
                break;
            default:
                updateBatteryState(intent);
        }


    }

}
