// Stand-in for an outside SDK that no registry serves (the pksmo ad SDK's device helpers): real memory and storage figures, in bytes.
package com.pksmo.lib_ads.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Random;

public class Utils {
    private static final Random RANDOM = new Random();

    /** A number from min to max, both included. */
    public static int getRandomNum(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static long available(java.io.File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    private static long total(java.io.File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes();
    }

    public static long getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return total(Environment.getDataDirectory());
    }

    public static long getAvailableExternalMemorySize() {
        return available(Environment.getExternalStorageDirectory());
    }

    public static long getTotalExternalMemorySize() {
        return total(Environment.getExternalStorageDirectory());
    }
}
