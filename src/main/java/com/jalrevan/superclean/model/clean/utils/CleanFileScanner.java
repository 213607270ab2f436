/*
 * Recursively lists a storage tree on the caller's thread. It turns each qualifying regular file
 * into one CleanObject and adds that object to every group it fits. scan builds a fresh map, walk
 * recurses through folders, addFile picks the groups, createObject fills the fields, and
 * readDuration asks the media retriever for video and audio lengths. The map is stored in groups
 * only after every group is sorted, so getGroup callers always see one whole scan. The singleton
 * is shared by every caller, and each finished scan replaces the one before it.
 */
package com.jalrevan.superclean.model.clean.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.junk.SizeFormatter;
import lib.clean.core.file.FileSuffixes;
import lib.common.base.util.TimeUtils;

/**
 * Walks the device's storage and sorts its files into the groups of the clean tab by suffix (video,
 * image, audio, document, apk), by folder (download) and by size (bigfile). A file can be in several
 * groups; each group holds the same CleanObject and lstBelongGroup names them all. The groups of the
 * latest scan stay here, so the file cleaners work on the objects the clean tab shows.
 */
public class CleanFileScanner {
    public static final String GROUP_VIDEO = "video";
    public static final String GROUP_IMAGE = "image";
    public static final String GROUP_AUDIO = "audio";
    public static final String GROUP_DOWNLOAD = "download";
    public static final String GROUP_APK = "apk";
    public static final String GROUP_DOCUMENT = "document";
    public static final String GROUP_BIG_FILE = "bigfile";

    /**
     * 50 MiB, that is 52,428,800 bytes; a file of exactly this size already counts as big, since
     * addFile compares with >=.
     */
    public static final long BIG_FILE_SIZE = 50L * 1024 * 1024;

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one scanner and
     * its last result.
     */
    private static CleanFileScanner instance;
    /**
     * Starts as seven empty groups, so getGroup never returns null for a known name before the
     * first scan. It is volatile so that a map stored by a scan on one thread is seen whole by
     * readers on other threads.
     */
    private volatile Map<String, CleanObjectGroup> groups = newGroups();

    public static synchronized CleanFileScanner getInstance() {
        if (instance == null) {
            instance = new CleanFileScanner();
        }
        return instance;
    }

    /**
     * Scans the external storage on the calling thread and keeps the result.
     */
    public Map<String, CleanObjectGroup> scan() {
        // Blocks for the whole walk, plus one metadata read per video or audio file, so this
        // belongs off the main thread.
        return scan(Environment.getExternalStorageDirectory());
    }

    public Map<String, CleanObjectGroup> scan(File root) {
        Map<String, CleanObjectGroup> result = newGroups();
        // The download folder is resolved under the given root rather than the device default, so
        // scanning another root tags that root's own Download folder.
        File download = new File(root, Environment.DIRECTORY_DOWNLOADS);
        walk(root, download.getAbsolutePath(), result);
        for (CleanObjectGroup group : result.values()) {
            // newest first, so the previews show the latest files
            Collections.sort(group.getObjectList(), (o1, o2) -> Long.compare(o2.lastModifiedTime, o1.lastModifiedTime));
        }
        // If the scan throws before this line, the previous groups stay in place.
        groups = result;
        return result;
    }

    /**
     * The group of that name from the latest scan (empty before the first scan).
     */
    public CleanObjectGroup getGroup(String groupName) {
        // Returns null for a name outside the seven GROUP_ constants.
        return groups.get(groupName);
    }

    private static Map<String, CleanObjectGroup> newGroups() {
        Map<String, CleanObjectGroup> map = new LinkedHashMap<>();
        // LinkedHashMap keeps this insertion order, so iterating a result lists video, image,
        // audio, download, apk, document and then bigfile.
        for (String name : new String[]{GROUP_VIDEO, GROUP_IMAGE, GROUP_AUDIO, GROUP_DOWNLOAD, GROUP_APK,
                GROUP_DOCUMENT, GROUP_BIG_FILE}) {
            map.put(name, new CleanObjectGroup(name));
        }
        return map;
    }

    private void walk(File dir, String downloadPath, Map<String, CleanObjectGroup> result) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or an I/O error; that folder is skipped
        // and the rest of the scan goes on.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // hidden files and folders (.thumbnails, .trash ...) are not the user's files
            if (file.getName().startsWith(".")) {
                continue;
            }
            // Anything that is neither a directory nor a regular file is ignored.
            if (file.isDirectory()) {
                walk(file, downloadPath, result);
            } else if (file.isFile()) {
                addFile(file, downloadPath, result);
            }
        }
    }

    private void addFile(File file, String downloadPath, Map<String, CleanObjectGroup> result) {
        String suffix = suffixOf(file.getName());
        // Group names are added in check order: type group, then download, then bigfile. For
        // example, a 60 MiB .mp4 inside Download ends up with [video, download, bigfile].
        List<String> belong = new ArrayList<>();
        String typeGroup = typeGroupOf(suffix);
        if (typeGroup != null) {
            belong.add(typeGroup);
        }
        // Appending the separator keeps a sibling such as Download2 from matching the Download
        // prefix, while files at any depth inside Download still match.
        if (file.getAbsolutePath().startsWith(downloadPath + File.separator)) {
            belong.add(GROUP_DOWNLOAD);
        }
        if (file.length() >= BIG_FILE_SIZE) {
            belong.add(GROUP_BIG_FILE);
        }
        // A file with an unknown suffix that is outside Download and under 50 MiB gets no object
        // at all.
        if (belong.isEmpty()) {
            return;
        }
        // One object is shared by all its groups, so a change made through one group shows through
        // the others.
        CleanObject object = createObject(file, suffix, typeGroup);
        object.lstBelongGroup = belong;
        for (String name : belong) {
            // get cannot return null here, because every name in belong is one of the keys
            // newGroups created.
            result.get(name).addObject(object);
        }
    }

    /**
     * The lower-case suffix with its dot, or "" when the name has none.
     */
    public static String suffixOf(String fileName) {
        // Only the last dot counts: archive.tar.gz gives .gz, Photo.JPG gives .jpg, and README has
        // no suffix.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).toLowerCase();
    }

    /**
     * The group a suffix puts a file in, or null when the suffix is of no group.
     */
    public static String typeGroupOf(String suffix) {
        // The checks run in this order, so a suffix listed in two sets takes the first group that
        // holds it; apk is matched by literal comparison, not from a set.
        if (FileSuffixes.SuffixGroups.videoSuffixes.contains(suffix)) {
            return GROUP_VIDEO;
        } else if (FileSuffixes.SuffixGroups.imageSuffixes.contains(suffix)) {
            return GROUP_IMAGE;
        } else if (FileSuffixes.SuffixGroups.audioSuffixes.contains(suffix)) {
            return GROUP_AUDIO;
        } else if (FileSuffixes.SuffixGroups.documentSuffixes.contains(suffix)) {
            return GROUP_DOCUMENT;
        } else if (".apk".equals(suffix)) {
            return GROUP_APK;
        }
        return null;
    }

    private CleanObject createObject(File file, String suffix, String typeGroup) {
        CleanObject object = new CleanObject();
        object.file = file;
        object.filePath = file.getAbsolutePath();
        object.fileName = file.getName();
        object.suffix = suffix;
        object.fileSizeBytes = file.length();
        object.friendlySize = SizeFormatter.format(object.fileSizeBytes);
        object.lastModifiedTime = file.lastModified();
        object.dataAddTime = object.lastModifiedTime;
        object.friendlyLastModifiedTime = TimeUtils.formatFriendlyTime(object.lastModifiedTime);
        // Only video and audio pay for a metadata read. A file in no type group (a download or big
        // file with an unknown suffix) gets the type name file and keeps the default cover id.
        if (GROUP_VIDEO.equals(typeGroup)) {
            object.fileTypeName = "video";
            object.coverImageResId = R.drawable.icon_mark_video;
            object.playDuration = readDuration(object.filePath);
        } else if (GROUP_IMAGE.equals(typeGroup)) {
            object.fileTypeName = "image";
            object.coverImageResId = R.drawable.icon_mark_pic;
        } else if (GROUP_AUDIO.equals(typeGroup)) {
            object.fileTypeName = "audio";
            object.coverImageResId = R.drawable.icon_mark_nusic;
            object.playDuration = readDuration(object.filePath);
        } else if (GROUP_DOCUMENT.equals(typeGroup)) {
            object.fileTypeName = "document";
            object.coverImageResId = R.drawable.icon_mark_file;
        } else if (GROUP_APK.equals(typeGroup)) {
            object.fileTypeName = "apk";
            object.coverImageResId = R.drawable.icon_mark_apk;
        } else {
            object.fileTypeName = "file";
        }
        return object;
    }

    /**
     * Returns the duration in milliseconds as the retriever reports it; any failure, a missing key
     * or a non-numeric value gives 0.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Release runs whatever happened above, so the retriever is always freed; an error
                // while releasing is dropped so it cannot replace the value already returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
