package com.jalrevan.superclean.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalrevan.superclean.model.call.CallHelper;
import com.jalrevan.superclean.model.power.ZBatteryManager;

import app.logging.core.AppLogger;

/**
 * The app's receiver of the phone's background events, registered once by the application: call
 * states go to CallHelper, battery and power events to ZBatteryManager, and screen-off brings up the
 * lock-screen page.
 */
public class SystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemEventReceiver";

    private static SystemEventReceiver sReceiver;
    private static Context sRegisteredContext;

    /** Registers once for the application (its onCreate calls this). */
    public static synchronized void register(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == sRegisteredContext) {
            return;
        }
        sRegisteredContext = appContext;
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
        filter.addAction("android.os.action.CHARGING");
        filter.addAction("android.os.action.DISCHARGING");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_STATE");
        registerReceiver(appContext, filter);

        // Media broadcasts carry a file:// path and reach only a filter with that scheme.
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addDataScheme("file");
        registerReceiver(appContext, mediaFilter);
    }

    private static void registerReceiver(Context context, IntentFilter filter) {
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
            // lock screen: arrives with the screen-saver page
        } else {
            ZBatteryManager.getInstance().onReceive(context, intent);
        }
    }
}
