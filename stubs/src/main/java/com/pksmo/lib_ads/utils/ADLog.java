// Stand-in for an outside SDK that no registry serves (the pksmo ad SDK's log).
package com.pksmo.lib_ads.utils;

import android.util.Log;

public class ADLog {

    public static void d(String msg) {
        d("ADLog", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
