/*
 * Keeps nothing but the cell's root view, so child views are looked up again on each bind.
 */
package com.jalrevan.superclean.view.adapter.clean.itemrecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A cell of the clean tab's preview grid; CleanItemMainAdapter finds its views on bind.
 */
public class CleanItemMainItemViewHolder extends RecyclerView.ViewHolder {
    public CleanItemMainItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
