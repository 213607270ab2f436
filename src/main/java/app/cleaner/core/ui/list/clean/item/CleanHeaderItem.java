/*
 * Adds a caller-filled item count and marks the row as a sticky header.
 */
package app.cleaner.core.ui.list.clean.item;

import app.sticky.header.StickyHeader;

/**
 * The header row of a file-cleaner list: how many files the list holds, and the select-all state.
 */
public class CleanHeaderItem extends CleanItem implements StickyHeader {
    public int itemCount;
}
