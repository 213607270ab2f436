/*
 * Pairs a type number chosen by the caller with a file group. Nothing checks that the number fits
 * the group, so the caller must pass the matching number from the list above.
 */
package com.jalrevan.superclean.model.clean.item;

import com.jalrevan.superclean.model.clean.CleanObjectGroup;

/**
 * A file-group row of the clean tab: video 12, image 13, audio 14, download 15, apk 16, doc 17,
 * big file 18.
 */
public class CleanItem_Group extends AbsCleanItem {
    private final int itemType;
    private final CleanObjectGroup group;

    public CleanItem_Group(int itemType, CleanObjectGroup group) {
        this.itemType = itemType;
        this.group = group;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public CleanObjectGroup getCleanObjectGroup() {
        return group;
    }
}
