/*
 * Constant suffix sets for sorting files by kind. Lookups must use the lower-case dotted form, so
 * ".MP4" or "mp4" match nothing.
 */
package lib.clean.core.file;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * File suffixes by kind, lower case with the leading dot (".mp4").
 */
public class FileSuffixes {

    public static class SuffixGroups {
        public static final Set<String> videoSuffixes = of(".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv",
                ".rm", ".rmvb", ".m4v", ".mpg", ".mpeg", ".webm", ".ts");
        public static final Set<String> audioSuffixes = of(".mp3", ".wav", ".aac", ".amr", ".flac", ".ogg", ".m4a",
                ".wma", ".ape", ".mid", ".midi", ".opus");
        public static final Set<String> imageSuffixes = of(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic",
                ".heif");
        /**
         * Archives (.zip, .rar, .7z) count as documents here.
         */
        public static final Set<String> documentSuffixes = of(".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt",
                ".pptx", ".txt", ".wps", ".rtf", ".csv", ".epub", ".zip", ".rar", ".7z");
        public static final Set<String> systemCacheSuffixes = of(".log", ".tmp", ".temp", ".cache");
        // files that have no preview of their own: shown with the plain file page and cell
        public static final Set<String> baseSuffixes = of(".dat", ".bin", ".db", ".so", ".obb");
        /**
         * The same Set instance as baseSuffixes.
         */
        public static final Set<String> defaultSuffixes = baseSuffixes;
    }

    private static Set<String> of(String... suffixes) {
        // Copied into a HashSet, so duplicates collapse, then wrapped read-only: add or remove
        // throws UnsupportedOperationException.
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(suffixes)));
    }
}
