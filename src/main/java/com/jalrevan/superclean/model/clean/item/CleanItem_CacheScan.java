/*
 * Holds one public field set by the constructor and reports the fixed type 2.
 */
package com.jalrevan.superclean.model.clean.item;

/**
 * The junk-scan card at the top of the clean tab (type 2).
 */
public class CleanItem_CacheScan extends AbsCleanItem {
    public long lastCleanCacheTimeMs;

    public CleanItem_CacheScan(long lastCleanCacheTimeMs) {
        this.lastCleanCacheTimeMs = lastCleanCacheTimeMs;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
