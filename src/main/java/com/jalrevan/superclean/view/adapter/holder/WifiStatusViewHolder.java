/*
 * Shows the name of the connected Wi-Fi network, or a not-connected prompt, together with whether
 * UserData marks that network as needing optimisation. The name is read from NetworkUtils on every
 * bind and again when speed-up is tapped, so both follow the live connection and not the bound
 * item. The two buttons share this holder's onClick, which tells them apart by view id.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.view.activity.wifi.WifiOptimizeActivity;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.core.util.NetworkUtils;

/**
 * The current network with its optimise state, a speed-up button (WifiOptimizeActivity) and a
 * power-save button (SavePowerActivity).
 */
public class WifiStatusViewHolder extends BaseHomeListViewHolder {


    private final TextView nameTv;
    private final TextView descTv;
    private final View speedUpView;
    private final View powerSaveView;

    public WifiStatusViewHolder(Context context, View itemView) {
        super(context, itemView);
        nameTv = getView(R.id.tv_wifi_status_name);
        descTv = getView(R.id.tv_wifi_status_desc);
        speedUpView = getView(R.id.btn_wifi_speed_up);
        powerSaveView = getView(R.id.btn_wifi_power_save);
        speedUpView.setOnClickListener(this);
        powerSaveView.setOnClickListener(this);
    }

    /**
     * Exposed so callers can reach the two buttons directly.
     */
    public View getSpeedUpView() {
        return speedUpView;
    }

    public View getPowerSaveView() {
        return powerSaveView;
    }

    /**
     * Returns null unless the device is on Wi-Fi, so a mobile data connection counts as not
     * connected.
     */
    private String currentName() {
        return NetworkUtils.isWifiConnected(context) ? NetworkUtils.getInstance(context).getWifiName() : null;
    }

    @Override
    public void bindItem(IHomeItem item) {
        // The item's content is not used; only the current connection decides the text.
        String name = currentName();
        if (TextUtils.isEmpty(name)) {
            nameTv.setText(R.string.wifi_status_not_connected);
            descTv.setText(R.string.wifi_status_connect_tip);
        } else {
            nameTv.setText(name);
            descTv.setText(UserData.isNetworkNeedOptimize(context, name) ? R.string.wifi_status_need_opt : R.string.wifi_status_optimized);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wifi_speed_up:
                // The name is read at tap time, so it can be null if the phone has left Wi-Fi
                // since the last bind.
                WifiOptimizeActivity.startActivity((Activity) context, currentName(), false);
                break;
            case R.id.btn_wifi_power_save:
                context.startActivity(new Intent(context, SavePowerActivity.class));
                break;
            default:
                break;
        }
    }
}
