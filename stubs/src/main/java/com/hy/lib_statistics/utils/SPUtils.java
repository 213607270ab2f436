// Stand-in for an outside SDK that no registry serves (the install-postback statistics SDK's preferences).
package com.hy.lib_statistics.utils;

import android.content.Context;

public class SPUtils {
    private static Context appContext;

    public static void Init(Context context) {
        appContext = context.getApplicationContext();
    }
}
