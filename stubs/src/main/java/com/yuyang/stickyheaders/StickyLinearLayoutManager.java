// Stand-in for the com.yuyang.stickyheaders library (not on Maven Central): a LinearLayoutManager
// that pins header rows, built on the app's own sticky-header parts (app.sticky.header.*).
package com.yuyang.stickyheaders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticky.header.HeaderProvider;
import app.sticky.header.StickyHeader;
import app.sticky.header.handler.HeaderHandler;
import app.sticky.header.handler.ViewHolderFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    private final HeaderProvider headerProvider;
    private final List<Integer> headerPositions = new ArrayList<>();
    private HeaderHandler headerHandler;
    private ViewHolderFactory viewHolderFactory;

    public StickyLinearLayoutManager(Context context, HeaderProvider headerProvider) {
        super(context);
        this.headerProvider = headerProvider;
    }

    private void cacheHeaderPositions() {
        headerPositions.clear();
        List<?> data = headerProvider.getAdapterData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof StickyHeader) {
                    headerPositions.add(i);
                }
            }
        }
        if (headerHandler != null) {
            headerHandler.setHeaderPositions(headerPositions);
        }
    }

    private void updateHeaders() {
        Map<Integer, View> visibleHeaders = new LinkedHashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int position = getPosition(view);
            if (headerPositions.contains(position)) {
                visibleHeaders.put(position, view);
            }
        }
        headerHandler.setOrientation(getOrientation());
        headerHandler.updateHeaders(findFirstVisibleItemPosition(), visibleHeaders, viewHolderFactory,
                findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        viewHolderFactory = new ViewHolderFactory(view);
        headerHandler = new HeaderHandler(view);
        headerHandler.setHeaderPositions(headerPositions);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (headerHandler != null) {
            headerHandler.release();
        }
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        cacheHeaderPositions();
        if (headerHandler != null) {
            updateHeaders();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (scrolled != 0 && headerHandler != null) {
            updateHeaders();
        }
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        if (scrolled != 0 && headerHandler != null) {
            updateHeaders();
        }
        return scrolled;
    }
}
