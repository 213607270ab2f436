/*
 * Keeps the Application object in a static field so other code can reach a context through the
 * static getters. On start it loads the config and registers the system event receiver. It starts
 * statistics only when the user has already agreed.
 */
package com.jalrevan.superclean;

import android.app.Application;
import android.content.Context;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.receiver.SystemEventReceiver;
import com.jalrevan.superclean.model.statistic.AdStatisticsHelper;

public class App extends Application {
    /** Keys of the statistics SDKs; their stand-ins need none. */
    public static final String APP_KEY = "";
    public static final String CHANNEL = "default";

    /**
     * Set in onCreate, so all three getters return null until onCreate has run.
     */
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers below run, so that they can already use the static getters.
        app = this;
        ConfigHelper.getInstance().load(this);
        SystemEventReceiver.register(this);
        // Statistics start only after the user agreed to the privacy statement (SplashActivity starts them then).
        if (UserData.getIsAgree(this)) {
            AdStatisticsHelper.init(this, APP_KEY, CHANNEL, null);
        }
    }

    public static Context getContext() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }

    public static App getApp() {
        return app;
    }
}
