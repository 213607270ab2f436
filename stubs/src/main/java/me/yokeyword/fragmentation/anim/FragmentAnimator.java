// Stand-in for the Fragmentation library (me.yokeyword), which no registry serves: the members the app calls.
package me.yokeyword.fragmentation.anim;

/** Enter and exit animations for fragment transactions. */
public class FragmentAnimator {
    private final int enter;
    private final int exit;

    /**
     * No pop animations here, unlike Fragmentation's four-animation class.
     */
    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
