/*
 * Shows the name, signal bars and lock of the WifiListItem it is bound to. It keeps that item so a
 * tap on the row can pass its network to WifiDetailFragment.connect.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.model.homeitem.WifiListItem;
import com.jalrevan.superclean.model.wifi.Wifi;
import com.jalrevan.superclean.view.adapter.WifiListAdapter;
import com.jalrevan.superclean.view.fragment.wifi.WifiDetailFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * A nearby network as a home-list row; a tap connects to it (secured ones ask for the password).
 */
public class WifiListViewHolder extends BaseHomeListViewHolder {

    private WifiListItem wifiListItem;

    public WifiListViewHolder(Context context, View itemView) {
        super(context, itemView);
        // The whole row is the click target, and onClick reads whichever item was bound last.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(IHomeItem item) {
        // Other item types are ignored, which leaves the previous item and views as they were.
        if (!(item instanceof WifiListItem)) {
            return;
        }
        wifiListItem = (WifiListItem) item;
        setText(R.id.tv_wifi_name, wifiListItem.wifi.name());
        setImageResource(R.id.iv_wifi_signal, WifiListAdapter.signalIcon(wifiListItem.wifi.level()));
        setVisibilityHide(R.id.iv_wifi_lock, Wifi.isSecured(wifiListItem.wifi));
    }

    @Override
    public void onClick(View v) {
        // Before the first bind there is no network. connect also needs a FragmentActivity and its
        // support fragment manager.
        if (wifiListItem != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            WifiDetailFragment.connect(activity, activity.getSupportFragmentManager(), wifiListItem.wifi);
        }
    }
}
