/*
 * Fetches the device OAID through MdidSdkHelper with a five-second timeout and keeps a non-empty
 * result in a static field, so later calls answer at once. The timer and the SDK listener race to
 * answer. The answered flag is checked under the callback's lock, so only the first of them
 * reaches the callback.
 */
package com.jalrevan.superclean.model.statistic;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.pksmo.lib_ads.utils.ADLog;

public class OaidHelper {
    private static String mOaid;

    /**
     * With no cached id, the timer starts before the SDK call, so a silent SDK still gets an
     * answer after 5000 ms.
     */
    public static void getOaid(Context context, @NonNull final OnOaidCallback callback) {
        if (!TextUtils.isEmpty(mOaid)) {
            callback.onOaid(mOaid);
            return;
        }
        // Whether this request has answered; an empty id left by an earlier request does not count.
        final boolean[] answered = {false};
        final CountDownTimer countDownTimer = new CountDownTimer(5 * 1000L, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                synchronized (callback) {
                    // A timeout answers with an empty string; an SDK result that arrives later is
                    // dropped, so the callback fires once.
                    if (!answered[0]) {
                        answered[0] = true;
                        mOaid = "";
                        callback.onOaid(mOaid);
                    }
                }
            }
        };
        countDownTimer.start();

        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                // Cancelling keeps the timeout from firing after a result; the flag covers a timer
                // that has already finished.
                countDownTimer.cancel();
                // A null supplier gives a null id, which is cached but counts as empty, so the
                // next call asks the SDK again.
                String oaid = idSupplier != null ? idSupplier.getOAID() : null;
                ADLog.d("OAID=" + oaid);
                synchronized (callback) {
                    if (!answered[0]) {
                        answered[0] = true;
                        mOaid = oaid;
                        callback.onOaid(mOaid);
                    }
                }
            }
        });
    }

    public interface OnOaidCallback {
        void onOaid(String oaid);
    }
}
