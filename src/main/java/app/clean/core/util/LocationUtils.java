/*
 * Exposes location providers as objects that check on each call whether the system has that
 * provider switched on; gps is the one defined here.
 */
package app.clean.core.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location provider switches, e.g. LocationUtils.gps.isEnabled(context).
 */
public class LocationUtils {

    public static final Provider gps = new Provider(LocationManager.GPS_PROVIDER);

    public static class Provider {
        private final String name;

        Provider(String name) {
            this.name = name;
        }

        public boolean isEnabled(Context context) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reports false instead of failing when the location service is unavailable.
            return manager != null && manager.isProviderEnabled(name);
        }
    }
}
