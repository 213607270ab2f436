/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared instance,
 * with typed get and put methods per value type. The file is looked up through App.getContext() on
 * each call, so the app context must exist before first use. Every write goes through apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a get right
 * after a put already sees the new value.
 */
package lib.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrevan.superclean.App;

/**
 * The app's preferences, one SharedPreferences file read from the application context at every call.
 */
public class SpUtils {
    private static final String NAME = "app_prefs";
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Writes exactly as putLong does; the two names are interchangeable.
     */
    public void setLong(String key, long value) {
        putLong(key, value);
    }

    /**
     * An absent key reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * An absent key reads as null.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
