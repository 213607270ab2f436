/*
 * Recursive delete that empties a folder depth-first before removing it.
 */
package app.junk.core;

import java.io.File;

/**
 * File helpers of the junk clean.
 */
public class FileUtil {

    /**
     * Deletes the file, or the folder with everything in it. Returns true when it is gone.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children's results are not checked one by one; the folder's own delete fails if any
        // child remains. A file that is already gone counts as success.
        return file.delete() || !file.exists();
    }
}
