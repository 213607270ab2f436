/*
 * Mutable record of one file: where it is, its display strings and sizes, the group names it
 * belongs to, and what is needed to fetch or show its thumbnail. All fields are public and set by
 * whoever lists the file.
 */
package com.jalrevan.superclean.model.clean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One file found on the device's storage, as listed by the clean tab, the file cleaners, the recycle
 * bin and the previews. suffix is lower case with its dot (".mp4"); fileTypeName is the kind of file
 * ("video", "image", "audio", "document", "apk", "file"); lstBelongGroup names the groups it is in.
 */
public class CleanObject {
    public String filePath;
    public String fileName;
    /**
     * Both defaults keep a file of unknown kind from having a null type name or suffix.
     */
    public String fileTypeName = "file";
    public String suffix = "";
    public String friendlySize;
    public String friendlyLastModifiedTime;
    public String belongAppName;
    public String thumbnailsImagePath;
    /**
     * Together with thumbnailsQueryCols and thumbnailsQueryUri, this describes a content query for
     * the thumbnail. The recycle bin stores the columns joined by commas and the URI as a string.
     */
    public String thumbnailsQuerySelect;
    public String[] thumbnailsQueryCols;
    public Uri thumbnailsQueryUri;
    public File file;
    public long fileSizeBytes;
    public long dataAddTime;
    public long lastModifiedTime;
    // ms
    public long playDuration;
    public int coverImageResId;
    public int mainItemRecyclerViewType;
    /**
     * Starts empty, not null, so groups can be added at once. When it is empty,
     * CleanFileRubbishManager records video or image instead.
     */
    public List<String> lstBelongGroup = new ArrayList<>();
    public Bitmap thumbnails;
    public Drawable apkIconDrawable;

    public CleanObject() {
    }
}
