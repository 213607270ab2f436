/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package app.clean.core.util;

import android.widget.Toast;

import com.jalrevan.superclean.App;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
