package com.jalrevan.superclean.view.adapter.clean.holder;

import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.view.adapter.clean.itemrecyclerview.CleanItemMainAdapter;

import app.shared.core.event.CleanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the bound item and forwards GroupChanged events that concern that item's group.
 */
public abstract class BaseCleanListViewHolder extends BaseListHolder implements View.OnClickListener {
    public Context context;

    public CleanItemMainAdapter adapter;
    public AbsCleanItem item;

    public BaseCleanListViewHolder(Context context, View view) {
        super(view);

        this.context = context;
    }

    /**
     * The item is stored before onBindItem runs, so later events compare against the item that is
     * currently bound. A bound holder is registered on the default EventBus and receives
     * GroupChanged events until CleanListAdapter recycles it.
     */
    public void bindItem(AbsCleanItem item) {
        this.item = item;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onBindItem(item);
    }

    public abstract void onBindItem(AbsCleanItem item);

    public abstract void onCleanGroupDataListChanged(String group);

    /**
     * This runs on the main thread. It is ignored until an item with a group is bound, and group
     * names are compared ignoring case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanGroupDataListChanged(CleanEvent.GroupEvents.GroupChanged event) {
        if (null == item) return;
        if (null == item.getCleanObjectGroup()) return;
        if (item.getCleanObjectGroup().getGroupName().equalsIgnoreCase(event.groupName)) {
            onCleanGroupDataListChanged(event.groupName);
        }
    }
}
