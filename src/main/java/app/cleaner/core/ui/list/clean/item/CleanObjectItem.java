/*
 * Pairs a CleanObject with a view type, both public fields, and inherits the row's check state.
 */
package app.cleaner.core.ui.list.clean.item;

import com.jalrevan.superclean.model.clean.CleanObject;

/**
 * A file row of a file-cleaner list; viewType 1 is the list row, anything else the grid cell.
 */
public class CleanObjectItem extends CleanItem {
    public CleanObject cleanObject;
    public int viewType = 1;
}
