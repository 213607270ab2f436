/*
 * Treats the device as an emulator when the build fingerprint or model carries common emulator
 * markers. Null build fields become empty strings, so the string checks never throw.
 */
package app.junk.base.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /** Whether this is a real phone rather than an emulator. */
    public static boolean check(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return !(fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("Emulator") || model.contains("Android SDK built for"));
    }
}
