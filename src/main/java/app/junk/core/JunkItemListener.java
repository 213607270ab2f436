/*
 * Callback pair that JunkStats.scanJunk calls on its scanning thread.
 */
package app.junk.core;

import com.jalrevan.superclean.model.BaseItem;

/**
 * Told of each junk item as the scan finds it, then once when the scan ends.
 */
public interface JunkItemListener {
    void onItemFound(BaseItem item);

    void onScanFinished();
}
