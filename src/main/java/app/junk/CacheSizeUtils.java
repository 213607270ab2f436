/*
 * Reads the data partition's total and free space through StatFs. The cache-named methods return
 * exactly these same two figures.
 */
package app.junk;

import android.os.Environment;
import android.os.StatFs;

/**
 * Size of the device's data storage, in KB, read from StatFs.
 */
public class CacheSizeUtils {

    public static long getTotalSizeKb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division drops partial kilobytes: 1,048,575 bytes gives 1023 KB.
        return statFs.getTotalBytes() / 1024;
    }

    public static long getAvailableSizeKb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() / 1024;
    }

    public static long getCacheTotal() {
        return getTotalSizeKb();
    }

    public static long getCacheCleared() {
        return getAvailableSizeKb();
    }
}
