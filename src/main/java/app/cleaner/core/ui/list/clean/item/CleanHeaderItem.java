package app.cleaner.core.ui.list.clean.item;

import app.sticky.header.StickyHeader;

/**
 * Header row of a file list: the number of files below it and the state of its select-all box.
 */
public class CleanHeaderItem extends CleanItem implements StickyHeader {

    public int itemCount;
}
