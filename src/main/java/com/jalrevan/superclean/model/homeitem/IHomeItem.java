/*
 * Defines the view-type constants and the one method every home row implements. The constants must
 * stay distinct from each other.
 */
package com.jalrevan.superclean.model.homeitem;

/**
 * A row of the home list; the type picks the row's layout and holder in HomeListAdapter.
 */
public interface IHomeItem {
    int TYPE_HEADER = 0;
    int TYPE_DEF = 1;
    int TYPE_WIFI_LIST = 97;
    int TYPE_WIFI_STATUS = 98;
    int TYPE_FOOTER = 99;
    int TYPE_NATIVE_AD = 100;

    int getItemType();
}
