/*
 * Holds one flag fixed at construction and reports it; the field is final, so an instance always
 * answers the same way.
 */
package app.clean.core.helper;

/**
 * Tells a scan screen whether its animations may play on their own. Only the power-saving screen
 * asks, and it never assigns one, so its animations autoplay.
 */
public class StatusChecker {
    private final boolean autoPlay;

    public StatusChecker(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean shouldAutoPlay() {
        return autoPlay;
    }
}
