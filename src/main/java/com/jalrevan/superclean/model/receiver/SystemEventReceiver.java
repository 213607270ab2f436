/*
 * Sends each system broadcast the app listens to on to its handler. register builds one receiver
 * for the application context with a single filter, and onReceive dispatches by action: phone
 * state goes to CallHelper, screen-off goes to the lock-screen launcher, and location-provider
 * changes become an EventBus sticky event. Everything else goes to ZBatteryManager. The static
 * fields hold the single registration, so register is the only entry point and later calls for the
 * same application are ignored.
 */
package com.jalrevan.superclean.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalrevan.superclean.model.call.CallHelper;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.config.EcpmConfig;
import com.jalrevan.superclean.model.events.GpsServiceChangeEvent;
import com.jalrevan.superclean.model.power.ZBatteryManager;
import com.pksmo.locker.screenSaver.SSaverActivity;

import org.greenrobot.eventbus.EventBus;

import app.logging.core.AppLogger;
import app.screensaver.baidu.BaiduScreenSaverDelegate;

/**
 * The app's receiver of the phone's background events, registered once by the application: call
 * states go to CallHelper, battery and power events to ZBatteryManager, a change of the location
 * providers posts GpsServiceChangeEvent, and screen-off brings up the lock-screen page.
 */
public class SystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemEventReceiver";

    /**
     * Keeps the registered instance reachable; nothing in this class unregisters it.
     */
    private static SystemEventReceiver sReceiver;
    /**
     * Application context of the current registration; register compares against it by identity.
     */
    private static Context sRegisteredContext;

    /** Registers once for the application (its onCreate calls this). */
    public static synchronized void register(Context context) {
        Context appContext = context.getApplicationContext();
        // Any Activity or Service context resolves to the same application context, so repeat
        // calls from different components return here without registering a second time.
        if (appContext == sRegisteredContext) {
            return;
        }
        sRegisteredContext = appContext;
        // ZBatteryManager gets its context and the initialized flag before registration, because
        // ACTION_BATTERY_CHANGED is sticky and its current value is delivered to onReceive right
        // after registering.
        ZBatteryManager.getInstance().appContext = appContext;
        ZBatteryManager.sHasInitialized = true;
        sReceiver = new SystemEventReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // These string values match BatteryManager.ACTION_CHARGING and ACTION_DISCHARGING.
        filter.addAction("android.os.action.CHARGING");
        filter.addAction("android.os.action.DISCHARGING");
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(appContext, filter);
    }

    private static void registerReceiver(Context context, IntentFilter filter) {
        // The overload taking an export flag exists only from API 33; older versions use the
        // two-argument form, which registers the receiver as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(sReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(sReceiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            CallHelper.getInstance().onReceive(context, intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            showScreenSaver(context);
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // Sticky, so a subscriber that registers later still receives the latest provider
            // change.
            EventBus.getDefault().postSticky(new GpsServiceChangeEvent());
        } else {
            // Battery level, low battery, power connected or disconnected and charging changes all
            // land here, so any action added to the filter without its own branch reaches
            // ZBatteryManager too.
            ZBatteryManager.getInstance().onReceive(context, intent);
        }
    }

    /**
     * The lock-screen page comes up with the news feed when the ecpm settings turn it on, or with its
     * ad slot when ads are on; never on an app version that the ecpm settings exclude.
     */
    private static void showScreenSaver(Context context) {
        EcpmConfig ecpmConfig = ConfigHelper.getInstance().getEcpmConfig();
        boolean showNews = ecpmConfig != null && ecpmConfig.isShowBaiduScreenSaver();
        // With a null config showNews is false. Example: news off and ads disabled means nothing
        // is shown; either one turned on is enough to continue.
        if (!showNews && !ConfigHelper.getInstance().isAdEnable()) {
            return;
        }
        // A null config or a null exclude list excludes nothing; the match compares the installed
        // versionName exactly.
        if (ecpmConfig != null && ecpmConfig.getVersionExcludeList() != null
                && ecpmConfig.getVersionExcludeList().contains(versionName(context))) {
            AppLogger.tag(TAG).log("lock screen off for this version");
            return;
        }
        BaiduScreenSaverDelegate delegate = BaiduScreenSaverDelegate.getInstance();
        // The delegate is a shared instance, so it is configured and its ads reloaded before the
        // activity is started with it.
        delegate.setShowNews(showNews);
        delegate.reloadAds();
        SSaverActivity.start(context, delegate);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is caught here so the exclude check still
            // gets a string.
            return "";
        }
    }
}
