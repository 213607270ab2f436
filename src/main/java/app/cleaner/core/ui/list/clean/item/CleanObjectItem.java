package app.cleaner.core.ui.list.clean.item;

import com.jalrevan.superclean.model.clean.CleanObject;

/**
 * File row of a file list. viewType 1 is the list row, any other value the grid cell.
 */
public class CleanObjectItem extends CleanItem {

    public CleanObject cleanObject;

    public int viewType = 1;
}
