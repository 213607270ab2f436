/*
 * Sets the status bar colour, icon tone and layout flags on an activity's window, and pads views
 * so they sit below the bar. Most methods are aliases that forward to setDarkFont, setTransparent
 * or setTopPadding, keeping or inverting the argument. Flags are read, changed and written back,
 * so each call keeps the other system UI flags already set.
 */
package app.clean.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.junk.common.utils.ScreenUtils;

/**
 * Status bar colour, icon tone and the padding that keeps a header below the bar.
 * The app calls these under several names; each name keeps its meaning here.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        // A null activity is ignored here, as in the other methods.
        if (activity == null) return;
        Window window = activity.getWindow();
        // Translucent status has to be cleared and bar-background drawing enabled, or the colour
        // set next is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark icons on a light bar when {@code dark} is true, light icons otherwise. */
    public static void setDarkFont(Activity activity, boolean dark) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes. For example, dark false clears it and leaves the
        // fullscreen layout bits as they were.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Light (white) icons when {@code lightContent} is true, for a dark bar. */
    public static void setLightContent(Activity activity, boolean lightContent) {
        // This inverts the argument: lightContent true means light icons, so the light-bar flag is
        // cleared.
        setDarkFont(activity, !lightContent);
    }

    /** A light bar, so dark icons. */
    public static void setLightMode(Activity activity) {
        setDarkFont(activity, true);
    }

    public static void setLightMode(Activity activity, boolean lightMode) {
        setDarkFont(activity, lightMode);
    }

    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        setDarkFont(activity, lightStatusBar);
    }

    public static void setStatusBarMode(Activity activity, boolean darkFont) {
        setDarkFont(activity, darkFont);
    }

    /** A dark bar, so light icons. */
    public static void setDarkMode(Activity activity) {
        setDarkFont(activity, false);
    }

    /** Content is drawn under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // These layout flags let content extend under the bar; setTopPadding then moves headers
        // back below it.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /**
     * Passing false does nothing, so flags set by an earlier call stay.
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            setTransparent(activity);
        }
    }

    /** Pads the view's top by the status bar height so it sits below a transparent bar. */
    public static void setTopPadding(Context context, View view) {
        if (context == null || view == null) return;
        // Adds to the existing top padding, so calling it twice on the same view pads it by twice
        // the bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingTop(Context context, View view) {
        setTopPadding(context, view);
    }

    public static void setPaddingForHeader(Context context, View view) {
        setTopPadding(context, view);
    }

    public static void setTitleBarPadding(Context context, View view) {
        setTopPadding(context, view);
    }

    public static void setHeaderPadding(Context context, View view) {
        setTopPadding(context, view);
    }
}
