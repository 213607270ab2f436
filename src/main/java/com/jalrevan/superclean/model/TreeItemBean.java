/*
 * Mutable holder for one node of a tree that is linked only through its string id and pid fields.
 * Every field keeps what its setter was given, and nothing here checks that a pid names an
 * existing id.
 */
package com.jalrevan.superclean.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A row of the junk tree: id and parent id (pid, "0" for top rows), its name and icon, its size and
 * the junk files it stands for (null for rows without files). iconType -1 marks a header row.
 */
public class TreeItemBean {
    private String id;
    private String pid;
    private String name;
    private int iconType;
    /**
     * Set on its own; the setter does not add up the sizes of the items.
     */
    private long cacheSize;
    private Drawable drawableIcon;
    /**
     * Stored as given and not copied, so later changes to the caller's list show here.
     */
    private List<BaseItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public List<BaseItem> getItems() {
        return items;
    }

    public void setItems(List<BaseItem> items) {
        this.items = items;
    }
}
