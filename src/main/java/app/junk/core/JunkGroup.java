/*
 * Top level of the junk tree: a group holds categories, and its total adds up each category's
 * getSize, which in turn adds up that category's items.
 */
package app.junk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of junk categories (log and temp files, app junk, other junk), named by a string resource.
 */
public class JunkGroup {
    private final int nameResId;
    private final List<JunkCategory> categories = new ArrayList<>();

    public JunkGroup(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void addCategory(JunkCategory category) {
        categories.add(category);
    }

    public List<JunkCategory> getCategories() {
        // Live list: categories added through it count toward the total just as those added by
        // addCategory do.
        return categories;
    }

    public long getTotalSize() {
        // Recomputed on each call, 0 for a group without categories.
        long size = 0;
        for (JunkCategory category : categories) {
            size += category.getSize();
        }
        return size;
    }
}
