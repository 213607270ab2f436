/*
 * Guards PopupWindow show and dismiss calls. Each returns quietly on a null argument, on a popup
 * already in the wanted state, or when the call itself throws, so callers need no checks of their
 * own.
 */
package app.common.core.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows and closes popups without crashing when their window is already gone.
 */
public class PopupUtils {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (popupWindow == null || anchor == null || popupWindow.isShowing()) {
            return;
        }
        Context context = anchor.getContext();
        // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity or a plain
        // context is reached, because a finishing Activity can no longer take a new window.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception ignored) {
        }
    }

    public static void dismiss(PopupWindow popupWindow) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception ignored) {
        }
    }
}
