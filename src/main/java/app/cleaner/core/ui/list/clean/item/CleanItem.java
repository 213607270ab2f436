/*
 * Stores one check state shared by all row types; it starts at 3, and the setter accepts any int.
 */
package app.cleaner.core.ui.list.clean.item;

/**
 * A row of a file-cleaner list. Check states: 1 checked, 2 partly checked (headers), 3 unchecked.
 */
public class CleanItem {
    private int checkState = 3;

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }
}
