package com.jalrevan.superclean.model.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

/**
 * Hands the battery, power and USB broadcasts to ZBatteryManager. Battery-changed broadcasts reach
 * only a receiver registered at run time, so the app registers this one when it starts.
 */
public class BatteryReceiver extends BroadcastReceiver {

    public static BatteryReceiver register(Context context) {
        Context appContext = context.getApplicationContext();
        ZBatteryManager.getInstance().appContext = appContext;
        ZBatteryManager.sHasInitialized = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction("android.os.action.CHARGING");
        filter.addAction("android.os.action.DISCHARGING");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("android.hardware.usb.action.USB_STATE");
        BatteryReceiver receiver = new BatteryReceiver();
        appContext.registerReceiver(receiver, filter);

        // Media mount broadcasts carry a file: uri, so they match only a filter with that scheme.
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addDataScheme("file");
        appContext.registerReceiver(receiver, mediaFilter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ZBatteryManager.getInstance().onReceive(context, intent);
    }
}
