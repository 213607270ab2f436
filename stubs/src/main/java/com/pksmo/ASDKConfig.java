// Stand-in for an outside SDK that no registry serves (the pksmo "ASDK" foreground-service SDK): it starts no service and shows nothing.
package com.pksmo;

import android.app.Application;

public class ASDKConfig {
    private static boolean init;
    private static boolean enable;
    private static Class<?> mainActivity;
    private static Class<?> foregroundNotifyActivity;

    public static boolean IsInit() {
        return init;
    }

    public static void Init(Application application, Class<?> activity) {
        init = true;
        mainActivity = activity;
    }

    public static void initConfig(Application application, String config) {
    }

    public static void SetForegroundNotifyActivity(Class<?> activity) {
        foregroundNotifyActivity = activity;
    }

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }
}
