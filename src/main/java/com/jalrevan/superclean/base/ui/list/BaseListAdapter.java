/*
 * RecyclerView adapter base that owns one list of items and leaves layout choice, holder creation
 * and binding to subclasses, per view type. onCreateViewHolder inflates getLayoutId(viewType) and
 * passes the view to getViewHolder; onBindViewHolder hands the item at that position to bindDatas.
 * Each notify method changes the list and sends the matching RecyclerView notification in one
 * step.
 */
package com.jalrevan.superclean.base.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListHolder> {
    /**
     * Never replaced, only cleared and refilled, so getList hands out the live list; changing it
     * directly skips the notifications.
     */
    private List<T> mList = new ArrayList<>();

    public Context mContext;

    public BaseListAdapter(@NonNull Context context) {
        super();
        mContext = context;
    }

    public Fragment mFragment;

    @Override
    public BaseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseListHolder holder, int position) {
        // Positions outside 0..size-1 are skipped rather than bound, so the holder keeps its old
        // content.
        if (mList != null && position <= mList.size() - 1 && position >= 0) {
            T t = mList.get(position);
            bindDatas(holder, t, holder.getItemViewType(), position);
        }

    }

    public abstract BaseListHolder getViewHolder(@NonNull View itemView, int viewType);

    public abstract int getLayoutId(int viewType);

    public abstract void bindDatas(BaseListHolder holder, T t, int viewType, int position);

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public List<T> getList() {
        return mList;
    }


    public void notifySetItems(List<T> list) {
        if (mList != null) {
            // Items are copied into the owned list, so later changes to the caller's list are not
            // seen.
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void notifyAddItem(T t) {
        if (mList != null) {
            mList.add(t);
            // After the add, the new item's index is size-1; with 3 items already present it lands
            // at index 3.
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void notifyAddItem(T t, int position) {
        if (mList != null) {
            // position must be within 0..size, or ArrayList.add throws IndexOutOfBoundsException.
            mList.add(position, t);
            notifyItemInserted(position);
        }
    }

    public void notifyRemoveItem(T t) {
        // indexOf matches by equals and returns the first match; an absent item gives -1, which
        // the range check turns into a no-op.
        int position = mList.indexOf(t);
        if (mList != null && position <= mList.size() - 1 && position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void notifyRemoveItem(int position) {
        if (mList != null && position <= mList.size() - 1 && position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void notifyClearList() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }
}
