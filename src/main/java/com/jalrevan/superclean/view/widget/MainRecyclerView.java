/*
 * A RecyclerView with only the two standard constructors and no behaviour of its own, so layouts
 * can refer to it by its own type.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The list inside a row of the clean page. */
public class MainRecyclerView extends RecyclerView {

    public MainRecyclerView(Context context) {
        super(context);
    }

    public MainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
