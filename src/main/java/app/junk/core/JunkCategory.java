/*
 * Collects BaseItems under a string resource id and sums their sizes on demand.
 */
package app.junk.core;

import com.jalrevan.superclean.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk items of one kind (log files, one vendor's folders ...), named by a string resource.
 */
public class JunkCategory {
    private final int nameResId;
    private final List<BaseItem> items = new ArrayList<>();

    public JunkCategory(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void addItem(BaseItem item) {
        items.add(item);
    }

    public List<BaseItem> getItems() {
        // Returns the live list, so changes made by callers alter this category and its size.
        return items;
    }

    /**
     * Recomputed on each call; an empty category gives 0.
     */
    public long getSize() {
        long size = 0;
        for (BaseItem item : items) {
            size += item.getSize();
        }
        return size;
    }
}
