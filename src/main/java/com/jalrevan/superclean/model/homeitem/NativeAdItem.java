/*
 * Always reports TYPE_NATIVE_AD, the single view type used for the ad row.
 */
package com.jalrevan.superclean.model.homeitem;

/**
 * The native-ad row; it stays hidden until an ad shows.
 */
public class NativeAdItem implements IHomeItem {
    @Override
    public int getItemType() {
        return TYPE_NATIVE_AD;
    }
}
