/*
 * Draws a pinned header over a RecyclerView by adding a view holder's item view to the
 * RecyclerView's parent and placing it with translations. The caller supplies sorted header
 * positions, then calls updateHeaders on each scroll or layout with the first visible position and
 * the header rows currently laid out. The handler keeps one pinned view and its position, and
 * replaces them only when the governing header changes. clearHeaders and release drop the pinned
 * view, and the actual removal is posted to the parent's queue.
 */
package app.sticky.header.handler;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticky.header.StickyHeaderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pins a copy of the last header row at or above the first visible row over the RecyclerView (in
 * the RecyclerView's parent), hides it while the real header row shows at the top, and lets the
 * next header push it out.
 */
public class HeaderHandler {

    private final RecyclerView recyclerView;
    /**
     * Must be ascending, because updateHeaders stops at the first position past the first visible
     * one.
     */
    private List<Integer> headerPositions = new ArrayList<>();
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * -1 means no elevation is set; only positive values are applied.
     */
    private int headerElevation = -1;
    private StickyHeaderListener listener;

    private View stickyView;
    /**
     * -1 while nothing is pinned, and always changed together with stickyView.
     */
    private int stickyPosition = -1;

    public HeaderHandler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setHeaderElevation(int headerElevation) {
        this.headerElevation = headerElevation;
        if (stickyView != null) {
            // Applies at once to a pinned copy, and a value that is not positive resets it to 0.
            stickyView.setElevation(headerElevation > 0 ? headerElevation : 0);
        }
    }

    public void setHeaderListener(StickyHeaderListener listener) {
        this.listener = listener;
    }

    public void setHeaderPositions(List<Integer> headerPositions) {
        this.headerPositions = headerPositions;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void updateHeaders(int firstVisiblePosition, Map<Integer, View> visibleHeaders,
                              ViewHolderFactory viewHolderFactory, boolean firstCompletelyVisibleIsZero) {
        int headerPosition = -1;
        int nextHeaderPosition = -1;
        // Headers [0, 5, 12] with first visible position 7 give headerPosition 5 and
        // nextHeaderPosition 12.
        for (int position : headerPositions) {
            if (position <= firstVisiblePosition) {
                headerPosition = position;
            } else {
                nextHeaderPosition = position;
                break;
            }
        }
        // Nothing is pinned when no header lies at or above the first row, or when the list sits
        // at its very top with row 0 fully shown.
        if (headerPosition < 0 || viewHolderFactory == null
                || (headerPosition == 0 && firstCompletelyVisibleIsZero)) {
            clearHeaders();
            return;
        }
        View realHeader = visibleHeaders.get(headerPosition);
        // While the real header row is laid out and has not yet scrolled past the top padding, it
        // shows itself, so the copy is removed.
        if (realHeader != null && start(realHeader) >= startPadding()) {
            clearHeaders();
            return;
        }
        if (headerPosition != stickyPosition || stickyView == null) {
            clearHeaders();
            RecyclerView.ViewHolder holder = viewHolderFactory.getViewHolder(headerPosition);
            // With no adapter row at that position, or a parent that is not a ViewGroup, nothing
            // is pinned and stickyPosition stays -1.
            if (holder == null || !attach(holder.itemView)) {
                return;
            }
            stickyPosition = headerPosition;
            if (listener != null) {
                listener.headerAttached(stickyView, stickyPosition);
            }
        } else {
            // rebinding keeps the copy in step with the item (count, check state)
            viewHolderFactory.getViewHolder(headerPosition);
        }
        int offset = 0;
        View nextHeader = nextHeaderPosition >= 0 ? visibleHeaders.get(nextHeaderPosition) : null;
        if (nextHeader != null) {
            // Push-out: with a 48 px header and the next header 30 px below the top padding,
            // offset is 30 - 48 = -18, which moves the copy up 18 px.
            int size = orientation == LinearLayoutManager.VERTICAL ? stickyView.getHeight() : stickyView.getWidth();
            int distance = start(nextHeader) - startPadding();
            if (distance < size) {
                offset = distance - size;
            }
        }
        place(offset);
    }

    private boolean attach(View view) {
        ViewParent parent = recyclerView.getParent();
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        // ViewHolderFactory hands back the same cached holder, so its view may still sit in a
        // parent from an earlier pin, and a view can have only one parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Vertical lists get the RecyclerView's inner width and horizontal lists its inner height.
        // Before the RecyclerView is measured that size is 0 or less, so MATCH_PARENT is used
        // instead.
        int width = orientation == LinearLayoutManager.VERTICAL
                ? recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = orientation == LinearLayoutManager.VERTICAL
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
        ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(
                width > 0 || orientation != LinearLayoutManager.VERTICAL ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 || orientation == LinearLayoutManager.VERTICAL ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        if (headerElevation > 0) {
            view.setElevation(headerElevation);
        }
        stickyView = view;
        return true;
    }

    private void place(int offset) {
        // The translation adds the RecyclerView's offset in the parent and its padding to wherever
        // the parent lays the copy out, plus the push-out offset along the scroll axis.
        stickyView.setTranslationX(recyclerView.getLeft() + recyclerView.getPaddingLeft()
                + (orientation == LinearLayoutManager.VERTICAL ? 0 : offset));
        stickyView.setTranslationY(recyclerView.getTop() + recyclerView.getPaddingTop()
                + (orientation == LinearLayoutManager.VERTICAL ? offset : 0));
    }

    private int start(View view) {
        return orientation == LinearLayoutManager.VERTICAL ? view.getTop() : view.getLeft();
    }

    private int startPadding() {
        return orientation == LinearLayoutManager.VERTICAL ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
    }

    public void clearHeaders() {
        if (stickyView == null) {
            return;
        }
        // The state is reset before the removal is posted, so a new pin made in the same pass is
        // kept apart from this one.
        final View view = stickyView;
        int position = stickyPosition;
        stickyView = null;
        stickyPosition = -1;
        if (view.getParent() instanceof ViewGroup) {
            // taken away after the parent's layout pass, which can be the one that got here
            final ViewGroup parent = (ViewGroup) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // If the same cached view was pinned again before the post ran, it is left in
                    // place.
                    if (view != stickyView) {
                        parent.removeView(view);
                    }
                }
            });
        }
        if (listener != null) {
            listener.headerDetached(view, position);
        }
    }

    public void release() {
        clearHeaders();
        // A later updateHeaders can still pin again, but no listener hears of it.
        listener = null;
    }
}
