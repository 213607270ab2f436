/*
 * Holds only the view type given at construction, so one class serves any row that needs no data;
 * the caller must pass one of the IHomeItem type constants.
 */
package com.jalrevan.superclean.model.homeitem;

/**
 * A row that carries no data of its own: the header, the Wi-Fi status row and the footer.
 */
public class HomeItem implements IHomeItem {

    private final int itemType;

    public HomeItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
