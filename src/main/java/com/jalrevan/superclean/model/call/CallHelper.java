/*
 * Follows phone call state from broadcast intents and asks PopupManager for an END_CALL popup when
 * a call ends. The singleton's onReceive keeps the previous state in the static lastState and the
 * latest number in the public static mIncomingNum.
 */
package com.jalrevan.superclean.model.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalrevan.superclean.model.popup.PopupEvent;
import com.jalrevan.superclean.model.popup.PopupManager;

import app.logging.core.AppLogger;

public class CallHelper {
    private final static String TAG = "CallHelper";

    public static String mIncomingNum = "view_call_log";

    private CallHelper() {
    }

    private static CallHelper instance = null;

    public static CallHelper getInstance() {
        if (instance == null) {
            synchronized (CallHelper.class) {
                if (instance == null)
                    instance = new CallHelper();
            }
        }

        return instance;
    }

    private static String lastState = "";

    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        AppLogger.tag(TAG).log("Call state: %s  === %s", state, number);

        // Above API 26, every RINGING broadcast overwrites the number; at or below it, only the
        // first RINGING after another state does.
        if (Build.VERSION.SDK_INT > 26) {
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                mIncomingNum = number;
                lastState = TelephonyManager.EXTRA_STATE_RINGING;
            }
        } else {
            if (!lastState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING) && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                mIncomingNum = number;
                lastState = TelephonyManager.EXTRA_STATE_RINGING;
            }
        }

        if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
        }

        if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (!TextUtils.isEmpty(number)) {
                mIncomingNum = number;
            }
            // lastState starts as "", so the first IDLE seen also requests the popup. Later IDLE
            // broadcasts do not, until RINGING or OFFHOOK has been seen again.
            if (!TextUtils.equals(TelephonyManager.EXTRA_STATE_IDLE, lastState)) {
                lastState = TelephonyManager.EXTRA_STATE_IDLE;
                PopupManager.getInstance().requestPopup(context, PopupEvent.END_CALL, intent);
            }
        }
    }

}
