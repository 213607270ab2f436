/*
 * Creates, shows and returns a ProgressDialog in one call. It also dismisses a dialog later
 * without failing on null or on one already hidden.
 */
package app.clean.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** A spinning "loading" dialog. */
public class LoadingDialogs {

    public static Dialog show(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Pass the dialog returned by show; null is ignored.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
