/*
 * A list row that holds a native ad. When the row is bound with a NativeAdItem, it asks
 * ConfigHelper to show an ad inside the row's container, and the row is made visible once the ad
 * reports that it is showing. Each bind sends a new request.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.model.homeitem.NativeAdItem;
import com.jalrevan.superclean.view.widget.NativeAdContainer;
import com.jalrevan.superclean.wifi.wifibl.R;

public class NativeAdHolder extends BaseHomeListViewHolder {

    private NativeAdContainer nativeAdContainer;

    public NativeAdHolder(Context context, View itemView) {
        super(context, itemView);
        nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
    }

    @Override
    public void bindItem(IHomeItem item) {
        if (item instanceof NativeAdItem) {

            // The held context is cast to Activity, so this holder must be created with an
            // Activity context or binding throws ClassCastException.
            ConfigHelper.getInstance().requestAdShow((Activity) context,
                    102,
                    null,
                    nativeAdContainer,
                    false,
                    new ConfigHelper.BaseOnAdCallback() {
                        @Override
                        public void onAdFinish() {

                        }

                        @Override
                        public void onAdShow() {
                            // Only this callback changes the row's visibility; the other callbacks
                            // leave the row as it is.
                            itemView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onVideoEnd() {

                        }

                        @Override
                        public int getLogoResId() {
                            return 0;
                        }
                    }
                   );
        }
    }

    @Override
    public void onClick(View view) {

    }
}
