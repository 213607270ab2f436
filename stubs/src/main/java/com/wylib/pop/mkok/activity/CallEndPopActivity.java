// Stand-in for the outside popup library (com.wylib.pop): its end-of-call popup. It shows the number
// that the phone-state broadcast carried.
package com.wylib.pop.mkok.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CallEndPopActivity extends PopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("通话结束");
        String number = getIntent().getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (!TextUtils.isEmpty(number)) {
            detailView.setText(number);
        }
    }
}
