/*
 * Base of the clean tab's rows. Each subclass reports its type number, and only rows backed by
 * files override getCleanObjectGroup.
 */
package com.jalrevan.superclean.model.clean.item;

import com.jalrevan.superclean.model.clean.CleanObjectGroup;

/**
 * A row of the clean tab; getItemType picks its holder and layout in CleanListAdapter.
 */
public abstract class AbsCleanItem {

    public abstract int getItemType();

    /**
     * The files the row shows, or null for rows without files.
     */
    public CleanObjectGroup getCleanObjectGroup() {
        return null;
    }
}
