/*
 * One shared INSTANCE holds the flag, which starts false; isShown reads it and clear resets it.
 */
package lib.app.core.util;

/**
 * Whether an exit ad was already shown for the page being left; a page clears it when it
 * finishes.
 */
public class ExitAdTracker {

    public static final ExitAdTracker INSTANCE = new ExitAdTracker();

    private boolean shown;

    public boolean isShown() {
        return shown;
    }

    public void clear() {
        shown = false;
    }
}
