/*
 * Grid layout manager that keeps sticky headers in step with layout and scrolling by feeding a
 * HeaderHandler. After each layout it scans the provider's adapter data for StickyHeader items and
 * hands their positions to the handler. It then passes the first visible position, the attached
 * header views keyed by position, a view-holder factory and whether item 0 is fully visible.
 * Horizontal and vertical scrolls that actually move repeat that update. The handler and factory
 * exist only while attached, so elevation and a listener set earlier are stored and applied on
 * attach.
 */
package com.jalrevan.superclean.view.widget.clean;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticky.header.StickyHeader;
import app.sticky.header.HeaderProvider;
import app.sticky.header.StickyHeaderListener;
import app.sticky.header.handler.HeaderHandler;
import app.sticky.header.handler.ViewHolderFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickyGridLayoutManager extends GridLayoutManager {

    /**
     * Adapter positions of header items in ascending order; the same list instance is cleared and
     * refilled on every layout.
     */
    private List<Integer> mHeaderPositions = new ArrayList<>();
    private HeaderHandler  mHeaderHandler;
    private HeaderProvider mHeaderProvider;
    private ViewHolderFactory viewHolderFactory;

    @Nullable
    private StickyHeaderListener mHeaderListener;
    /**
     * -1 means elevation is disabled; values come through elevateHeaders(int).
     */
    private int headerElevation = -1;

    public StickyGridLayoutManager(Context context, int spanCount, HeaderProvider headerProvider) {
        super(context, spanCount);

        this.mHeaderProvider = headerProvider;
    }

    /**
     * Data of [header, a, b, header, c] gives [0, 3]; null data still pushes an empty list to the
     * handler so stale headers are dropped.
     */
    private void cacheHeaderPositions() {
        mHeaderPositions.clear();
        List<?> adapterData = mHeaderProvider.getAdapterData();
        if (adapterData == null) {
            if (mHeaderHandler != null) {
                mHeaderHandler.setHeaderPositions(mHeaderPositions);
            }
            return;
        }

        for (int i = 0; i < adapterData.size(); i++) {
            Object o = adapterData.get(i);
            if (o instanceof StickyHeader) {
                mHeaderPositions.add(i);
            }
        }
        if (mHeaderHandler != null) {
            mHeaderHandler.setHeaderPositions(mHeaderPositions);
        }
    }

    /**
     * Keyed by adapter position in child order; each child costs a linear scan of the cached
     * positions.
     */
    private Map<Integer, View> getVisibleHeaders() {
        Map<Integer, View> visibleHeaders = new LinkedHashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int pos = getPosition(view);

            if (mHeaderPositions.contains(pos)) {
                visibleHeaders.put(pos, view);
            }
        }

        return visibleHeaders;
    }

    /**
     * Needs a non-null handler; every caller checks before calling.
     */
    private void resetHeaderHandler() {
        mHeaderHandler.setOrientation(getOrientation());
        mHeaderHandler.updateHeaders(
                findFirstVisibleItemPosition(),
                getVisibleHeaders(),
                viewHolderFactory,
                findFirstCompletelyVisibleItemPosition() == 0);
    }

    /**
     * If true, headers are elevated with a value of 5, otherwise header elevation is disabled.
     */
    public void elevateHeaders(boolean enabled) {
        // Delegates to the int overload, where -1 turns elevation off.
        elevateHeaders(enabled ? 5 : -1);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // A new factory and handler are built on each attach for the RecyclerView being attached.
        viewHolderFactory = new ViewHolderFactory(view);

        mHeaderHandler = new HeaderHandler(view);
        mHeaderHandler.setHeaderElevation(headerElevation);
        mHeaderHandler.setHeaderListener(mHeaderListener);

        // Positions cached by an earlier layout are pushed at once, before super attaches.
        if (mHeaderPositions.size() > 0) {
            mHeaderHandler.setHeaderPositions(mHeaderPositions);
            resetHeaderHandler();
        }

        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (mHeaderHandler != null) {
            // The released handler is replaced on the next attach.
            mHeaderHandler.release();
        }

        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Runs after super so the child views and visible positions reflect the new layout.
        super.onLayoutChildren(recycler, state);

        cacheHeaderPositions();
        if (mHeaderHandler != null) {
            resetHeaderHandler();
        }
    }

    @Override
    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);

        if (mHeaderHandler != null) {
            // Header views are cleared whenever all item views are removed.
            mHeaderHandler.clearHeaders();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollBy = super.scrollHorizontallyBy(dx, recycler, state);

        // A zero result, as at a scroll edge, skips the update.
        if (Math.abs(scrollBy) > 0 && mHeaderHandler != null) {
            mHeaderHandler.updateHeaders(
                    findFirstVisibleItemPosition(),
                    getVisibleHeaders(),
                    viewHolderFactory,
                    findFirstCompletelyVisibleItemPosition() == 0);
        }

        return scrollBy;
    }

    @Override
    public void scrollToPosition(int position) {
        // Always aligns the target item with the start edge, using an offset of 0.
        super.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollBy = super.scrollVerticallyBy(dy, recycler, state);

        if(Math.abs(scrollBy) > 0 && mHeaderHandler != null) {
            mHeaderHandler.updateHeaders(
                    findFirstVisibleItemPosition(),
                    getVisibleHeaders(),
                    viewHolderFactory,
                    findFirstCompletelyVisibleItemPosition() == 0);
        }

        return scrollBy;
    }

    /**
     * Sets the listener that is passed on to the header handler.
     *
     * @param listener A new listener or null to remove it
     */
    public void setStickyHeaderListener(@Nullable StickyHeaderListener listener) {
        mHeaderListener = listener;
        if (mHeaderHandler != null) {
            mHeaderHandler.setHeaderListener(listener);
        }
    }

    /**
     * If > 0, the value is used as header elevation; a value <= 0 disables header elevation.
     */
    public void elevateHeaders(int headerElevation) {
        // Zero or negative values, such as 0 or -3, become -1; 8 is kept as-is.
        if (headerElevation <= 0) {
            headerElevation = -1;
        }
        this.headerElevation = headerElevation;
        if (mHeaderHandler != null) {
            mHeaderHandler.setHeaderElevation(headerElevation);
        }
    }
}
