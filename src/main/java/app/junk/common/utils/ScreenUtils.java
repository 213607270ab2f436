/*
 * Display-metric helpers plus one preference lookup; every conversion reads the given context's
 * current resources.
 */
package app.junk.common.utils;

import android.content.Context;

import lib.common.base.util.SpUtils;

public class ScreenUtils {
    /** Preference set when the user turns privacy mode on. */
    public static final String KEY_PRIVACY_MODE = "privacy_mode_enabled";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest integer: 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by its name and gives 0 when no such resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPrivacyModeEnabled(Context context) {
        // Gives false while the flag has never been stored.
        return SpUtils.getInstance().getBoolean(KEY_PRIVACY_MODE, false);
    }
}
