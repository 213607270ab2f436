/*
 * A GridLayoutManager, vertical by way of the two-argument constructor, whose layout pass prints
 * and drops IndexOutOfBoundsException.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在布局过程中变化时 RecyclerView 会抛 IndexOutOfBoundsException ("Inconsistency detected"),
 * 这里吞掉它, 下一次布局再按新数据排。
 */
public class StableGridLayoutManager extends GridLayoutManager {

    public StableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException and its subclasses are caught; other exceptions still
        // propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
