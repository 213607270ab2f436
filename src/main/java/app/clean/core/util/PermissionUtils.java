/*
 * Checks runtime permissions and tells whether the system would still prompt for storage or fine
 * location. Both questions use the same test. That test needs an Activity because the rationale
 * check is per activity, so for any other context it answers false.
 */
package app.clean.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.permissions.rx.PermissionRequester;

public class PermissionUtils {

    /**
     * True only if every listed permission is granted. It stops at the first missing one, and with
     * no arguments it returns true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The system no longer shows the storage prompt: the permission is missing, it was asked for before, and the
     * platform gives no rationale for it any more, as after "don't ask again".
     */
    public static boolean isPermissionPromptBlocked(Context context) {
        return isBlocked(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The same for the location permission that the Wi-Fi list needs. */
    public static boolean isPermissionDenied(Context context) {
        return isBlocked(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean isBlocked(Context context, String permission) {
        // Order matters here: the instanceof test has to pass before the cast further on.
        return context instanceof Activity && !hasPermission(context, permission)
                && PermissionRequester.wasRequested(permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
