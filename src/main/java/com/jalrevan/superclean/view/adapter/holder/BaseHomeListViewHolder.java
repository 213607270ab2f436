/*
 * Base class for home-list row holders. It keeps the Context that subclasses use to read resources
 * and start screens, and each subclass must implement bindItem and onClick.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.homeitem.IHomeItem;

public abstract class BaseHomeListViewHolder extends BaseListHolder
        implements View.OnClickListener {

    public Context context;

    public BaseHomeListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * 公共设置item数据的方法
     */
    public abstract void bindItem(IHomeItem item);
}
