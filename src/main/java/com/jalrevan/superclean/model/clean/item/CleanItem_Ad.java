/*
 * Carries no data and only reports its fixed type number.
 */
package com.jalrevan.superclean.model.clean.item;

/**
 * The native-ad row of the clean tab (type 23).
 */
public class CleanItem_Ad extends AbsCleanItem {
    @Override
    public int getItemType() {
        return 23;
    }
}
