/*
 * Immutable pair of a path and a size. Both are set once by the constructor, and only getters
 * follow.
 */
package com.jalrevan.superclean.model;

/**
 * A junk file or folder found by the junk scan: its path and its size in bytes.
 */
public class BaseItem {
    private String path;
    private long size;

    public BaseItem(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
