/*
 * Shares TYPE_DEF with the tool rows, so its view type alone does not single it out.
 */
package com.jalrevan.superclean.model.homeitem;

/**
 * The risk card (VirusViewHolder).
 */
public class VirusItem implements IHomeItem {
    @Override
    public int getItemType() {
        return TYPE_DEF;
    }
}
