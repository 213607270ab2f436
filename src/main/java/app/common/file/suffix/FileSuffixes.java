package app.common.file.suffix;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * File suffixes (lower case, with the leading dot) grouped by the kind of file they name.
 */
public class FileSuffixes {

    public static class SuffixGroups {

        public static final Set<String> videoSuffixes = of(".mp4", ".3gp", ".3gpp", ".mkv", ".avi", ".mov",
                ".wmv", ".flv", ".rmvb", ".rm", ".mpg", ".mpeg", ".m4v", ".ts", ".webm", ".f4v");

        public static final Set<String> audioSuffixes = of(".mp3", ".wav", ".aac", ".m4a", ".amr", ".ogg",
                ".flac", ".wma", ".ape", ".mid", ".midi", ".opus");

        public static final Set<String> imageSuffixes = of(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp",
                ".heic", ".heif");

        public static final Set<String> documentSuffixes = of(".pdf", ".doc", ".docx", ".xls", ".xlsx",
                ".ppt", ".pptx", ".txt", ".wps", ".rtf", ".csv", ".zip", ".rar", ".7z");

        /** Suffixes shown by the plain file page, even where another group also lists them. */
        public static final Set<String> baseSuffixes = of(".rar", ".7z");

        /** Cache and temporary files. */
        public static final Set<String> systemCacheSuffixes = of(".log", ".tmp", ".temp", ".cache", ".dat");

        /** Files shown with the generic file icon. */
        public static final Set<String> defaultSuffixes = of(".pdf", ".doc", ".docx", ".xls", ".xlsx",
                ".ppt", ".pptx", ".txt", ".wps", ".rtf", ".csv", ".zip", ".rar", ".7z");

        private static Set<String> of(String... suffixes) {
            return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(suffixes)));
        }
    }
}
