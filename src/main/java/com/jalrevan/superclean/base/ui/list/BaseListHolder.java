/*
 * View holder that caches child views by id in a SparseArray, so a lookup that finds a view runs
 * findViewById only once per holder. Its chainable setters look views up through that cache and
 * return the holder, so calls such as setText followed by setVisibilityGone can be chained inside
 * bindDatas.
 */
package com.jalrevan.superclean.base.ui.list;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseListHolder extends RecyclerView.ViewHolder {

    private View mItemView;


    private SparseArray<View> mHolderView;

    public BaseListHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        if (mHolderView == null) {
            mHolderView = new SparseArray<>();
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The result type is chosen by the caller and not checked here; asking for the wrong type
     * fails with ClassCastException where the result is used. An id with no matching view caches
     * null, so it is searched again on every call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mHolderView.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mHolderView.put(viewId, view);
        }
        return (T) view;
    }


    public BaseListHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseListHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }


    public BaseListHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseListHolder setText(int viewId, CharSequence msg) {
        ((TextView) getView(viewId)).setText(msg);
        return this;
    }

    public BaseListHolder setText(int viewId, int strRes) {
        ((TextView) getView(viewId)).setText(strRes);
        return this;
    }

    /**
     * false hides the view with GONE, which removes it from layout; setVisibilityHide uses
     * INVISIBLE, which keeps its space.
     */
    public BaseListHolder setVisibilityGone(int viewId, boolean visibility) {
        getView(viewId).setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseListHolder setVisibilityHide(int viewId, boolean visibility) {
        getView(viewId).setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
