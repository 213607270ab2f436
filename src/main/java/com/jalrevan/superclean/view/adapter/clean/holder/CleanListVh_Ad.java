/*
 * Fills a list row with a native ad. Each bind finds the ad container and asks ConfigHelper to
 * load the ad with id 102 into it. The row is made visible only when the callback reports that an
 * ad is displayed.
 */
package com.jalrevan.superclean.view.adapter.clean.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.widget.NativeAdContainer;
import com.jalrevan.superclean.wifi.wifibl.R;

public class CleanListVh_Ad extends BaseCleanListViewHolder {
    private NativeAdContainer nativeAdContainer;

    public CleanListVh_Ad(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {
        nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        // The context is cast to Activity, so this holder must be built with an Activity, as
        // CleanListAdapter does for code 23.
        ConfigHelper.getInstance().requestAdShow((Activity) context, 102, null, nativeAdContainer, false, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public int getLogoResId() {
                return 0;
            }

            @Override
            public void onAdFinish() {

            }

            @Override
            public void onAdShow() {
                itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoEnd() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCleanGroupDataListChanged(String groupName) {

    }
}
