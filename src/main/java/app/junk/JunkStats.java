/*
 * Walks external storage recursively and reports junk to a JunkItemListener as it goes. A
 * directory named cache, in any case, is measured in full and reported as one item if it is
 * non-empty. Other directories are descended into, and files with the log or temp extensions are
 * reported one by one. onScanFinished follows the walk on the same thread. findApkFiles makes its
 * own recursive walk that collects files instead of reporting them, and the memory methods query
 * ActivityManager.
 */
package app.junk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.BaseItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.junk.core.JunkItemListener;

/**
 * Finds junk on the external storage: log and temp files (names ending in .log, .tmp or .temp) and the
 * non-empty "cache" folders (Android/data/PACKAGE/cache and the like, each reported as one item). It
 * also finds APK files and reads the memory figures.
 */
public class JunkStats {
    private final Context context;

    public JunkStats(Context context) {
        this.context = context;
    }

    /**
     * Runs on the calling thread: reports each item, then onScanFinished.
     */
    public void scanJunk(JunkItemListener listener) {
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            scanDir(root, listener);
        }
        listener.onScanFinished();
    }

    private void scanDir(File dir, JunkItemListener listener) {
        // listFiles returns null for unreadable folders or on I/O errors, and such folders are
        // skipped without any report.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A cache folder ends the descent: its files count only toward its size, so a .log
                // file inside it is never reported a second time.
                if ("cache".equalsIgnoreCase(file.getName())) {
                    long size = sizeOf(file);
                    if (size > 0) {
                        listener.onItemFound(new BaseItem(file.getAbsolutePath(), size));
                    }
                } else {
                    scanDir(file, listener);
                }
            } else {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
                    listener.onItemFound(new BaseItem(file.getAbsolutePath(), file.length()));
                }
            }
        }
    }

    private static long sizeOf(File file) {
        // Files count by their length and folders by the sum of their children; an unreadable
        // folder counts as 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Every *.apk file under root, at any depth.
     */
    public List<File> findApkFiles(File root) {
        List<File> result = new ArrayList<>();
        File[] files = root == null ? null : root.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                result.addAll(findApkFiles(file));
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Total RAM in bytes.
     */
    public static long getTotalMemory() {
        // Static, so it uses the application context instead of the one given to the constructor.
        return memoryInfo(App.getContext()).totalMem;
    }

    /**
     * Available RAM in bytes.
     */
    public long getAvailableMemory() {
        return memoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info;
    }
}
