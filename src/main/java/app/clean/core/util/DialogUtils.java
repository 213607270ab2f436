/*
 * Shows alert dialogs that send the user to this app's system details page. It also shows or
 * dismisses any dialog, but only when that changes its state.
 */
package app.clean.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtils {

    /** Tells the user to turn a permission on in the app's system settings page, with a button that opens it. */
    public static Dialog showPermissionSettingDialog(Activity activity, String message) {
        // Returns null without showing anything when the activity is null or finishing, so callers
        // must allow a null result.
        if (activity == null || activity.isFinishing()) return null;
        // Cancelable false means back can't close it; only its two buttons do.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI names this app, so settings opens this app's own details
                    // page.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showSettingTip(Activity activity, String message) {
        return showPermissionSettingDialog(activity, message);
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
