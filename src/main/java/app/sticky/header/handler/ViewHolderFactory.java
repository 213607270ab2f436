/*
 * Reuses one cached holder per view type and rebinds it to the requested position on every call.
 * It returns null when there is no adapter or the position is out of range.
 */
package app.sticky.header.handler;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds view holders for pinned header copies through the RecyclerView's own adapter, one holder
 * per view type, bound afresh for each position asked for.
 */
public class ViewHolderFactory {

    private final RecyclerView recyclerView;
    /**
     * Keyed by view type. These holders never go to the RecyclerView itself, so the pinned copy
     * and the real row are separate views.
     */
    private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();

    public ViewHolderFactory(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder getViewHolder(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        int viewType = adapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = holders.get(viewType);
        if (holder == null) {
            holder = adapter.createViewHolder(recyclerView, viewType);
            holders.put(viewType, holder);
        }
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
