/*
 * Builds a result page by writing the texts and options straight into the new instance's fields,
 * then shows title and subtitle in initViews. Only from and isFromPopup are also copied into the
 * arguments Bundle, and getFrom returns the field.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.app.core.ad.AdScene;

/**
 * Result page of the Wi-Fi tools: a title and a subtitle (links in it can be tapped). The texts
 * may hold spans that a Bundle cannot carry, so they are kept in fields.
 */
public class CommonCleanResultFragment extends BaseFragment {

    /**
     * These values tell which tool produced the result. They are not contiguous, so compare
     * against the constants and don't use them as indexes.
     */
    public static final int FROM_WIFI_OPTIMIZE = 0;
    public static final int FROM_ANTI_RUB_NET = 4;
    public static final int FROM_FREE_CONNECT = 5;
    public static final int FROM_SPEED_TEST = 99;

    private CharSequence title;
    private CharSequence subTitle;
    private AdScene adScene;
    private boolean isFromPopup;
    private int from;

    /**
     * @param from the tool that produced the result (FROM_*)
     */
    public static CommonCleanResultFragment getInstance(CharSequence title, CharSequence subTitle, AdScene adScene, boolean isFromPopup, int from) {
        // Fields are set on the instance before it is attached, so initViews finds them already in
        // place.
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        fragment.title = title;
        fragment.subTitle = subTitle;
        fragment.adScene = adScene;
        fragment.isFromPopup = isFromPopup;
        fragment.from = from;
        // The Bundle gets only the two plain values, under the keys "from" and "isFromPopup".
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putBoolean("isFromPopup", isFromPopup);
        fragment.setArguments(args);
        return fragment;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    public void initViews(View view) {
        TextView titleTv = view.findViewById(R.id.tv_result_title);
        TextView subTitleTv = view.findViewById(R.id.tv_result_subtitle);
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
        // Without LinkMovementMethod, clickable spans in the subtitle would still be drawn but
        // would not respond to taps.
        subTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
