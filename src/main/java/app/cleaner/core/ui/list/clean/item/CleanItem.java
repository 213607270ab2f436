package app.cleaner.core.ui.list.clean.item;

/**
 * One row of a file list. Check states: 1 checked, 2 partly checked (headers only), 3 unchecked.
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
