/*
 * Collects the files of one named group in a list that starts empty. Files are added through
 * addObject or through the list that getObjectList hands out. The count and the formatted total
 * are computed from that list on each call, so they always match its current content.
 */
package com.jalrevan.superclean.model.clean;

import java.util.ArrayList;
import java.util.List;

import app.junk.SizeFormatter;

/**
 * A named group of files (video, image, audio, download, apk, document, bigfile). getObjectList is the
 * live list.
 */
public class CleanObjectGroup {
    private final String groupName;
    private final List<CleanObject> objectList = new ArrayList<>();

    public CleanObjectGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Changes made through this list change getObjectCount and getFriendlyTotalSize as well.
     */
    public List<CleanObject> getObjectList() {
        return objectList;
    }

    public void addObject(CleanObject object) {
        objectList.add(object);
    }

    public int getObjectCount() {
        return objectList.size();
    }

    public String getFriendlyTotalSize() {
        // Added up again on every call; with no files the total is 0 and that is what gets
        // formatted.
        long total = 0;
        for (CleanObject object : objectList) {
            total += object.fileSizeBytes;
        }
        return SizeFormatter.format(total);
    }
}
