/*
 * Both calls pass the pinned copy, not the real row, together with its adapter position.
 */
package app.sticky.header;

import android.view.View;

/**
 * Told when a pinned copy of a header row appears or goes away.
 */
public interface StickyHeaderListener {

    void headerAttached(View headerView, int adapterPosition);

    void headerDetached(View headerView, int adapterPosition);
}
