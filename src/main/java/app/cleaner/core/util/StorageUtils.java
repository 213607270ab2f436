/*
 * Lists storage roots: the primary shared storage when it is mounted, then one root for each
 * further app-specific external files directory. Removable roots are cut back to the part before
 * /Android/.
 */
package app.cleaner.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storages files can live on: the primary shared storage (type 1) and removable ones (type 2).
 */
public class StorageUtils {

    public static class StorageInfo {
        public int type;
        public String path;

        public StorageInfo(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    public static List<StorageInfo> getStorages(Context context) {
        List<StorageInfo> storages = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storages.add(new StorageInfo(1, Environment.getExternalStorageDirectory().getAbsolutePath()));
        }
        // getExternalFilesDirs returns one directory per volume, and an entry is null when its
        // volume is unavailable; the loop skips those.
        File[] dirs = context.getExternalFilesDirs(null);
        // the first entry is the primary storage; the others sit on removable volumes
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            // For example, /storage/X/Android/data/p/files gives /storage/X. A path without
            // /Android/, or one starting with it, is kept whole.
            int index = path.indexOf("/Android/");
            storages.add(new StorageInfo(2, index > 0 ? path.substring(0, index) : path));
        }
        return storages;
    }
}
