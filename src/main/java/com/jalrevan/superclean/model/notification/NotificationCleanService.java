/*
 * Keeps a static reference to the listener instance while the system has it bound, so the static
 * clearAll can reach it from anywhere in the app. The connect callback sets that reference, and
 * the disconnect and destroy callbacks clear it.
 */
package com.jalrevan.superclean.model.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

/**
 * The notification listener that the notification cleaner's access prompt grants. While the
 * system keeps it connected, the cleaner clears the notifications it sees through it.
 */
public class NotificationCleanService extends NotificationListenerService {
    private static final String TAG = "NotificationCleanService";

    /**
     * volatile so that a reference set on the listener's thread is seen by callers of clearAll on
     * other threads.
     */
    private static volatile NotificationCleanService connected;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared only when it still points to this instance, so a newer instance that has already
        // connected is not dropped.
        if (connected == this) {
            connected = null;
        }
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        if (connected == this) {
            connected = null;
        }
        super.onDestroy();
    }

    /**
     * Clears every clearable notification of the status bar (not ongoing ones, such as music or a
     * download in progress) and returns how many it cleared; 0 when the listener is not connected.
     */
    public static int clearAll() {
        // Copied to a local once, so a disconnect between the check and the calls below cannot
        // make it null in the middle of the loop.
        NotificationCleanService service = connected;
        if (service == null) {
            return 0;
        }
        int cleared = 0;
        try {
            StatusBarNotification[] active = service.getActiveNotifications();
            if (active == null) {
                return 0;
            }
            for (StatusBarNotification sbn : active) {
                if (sbn.isClearable()) {
                    // The count goes up once per cancel call made here.
                    service.cancelNotification(sbn.getKey());
                    cleared++;
                }
            }
        } catch (SecurityException e) {
            // The user took the access back while the listener was still bound.
            Log.w(TAG, "clearAll", e);
        }
        return cleared;
    }
}
