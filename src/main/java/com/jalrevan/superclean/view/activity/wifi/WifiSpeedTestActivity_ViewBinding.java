/*
 * Connects WifiSpeedTestActivity to its layout by looking up each annotated view in the given root
 * and assigning it to the matching field. The operate button also gets a click listener that
 * forwards to the activity's onClick. unbind clears every field and that listener, and may run
 * only once.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.view.widget.wifi.WifiSpeedLayout;
import com.jalrevan.superclean.wifi.wifibl.R;

public class WifiSpeedTestActivity_ViewBinding implements Unbinder {
    private WifiSpeedTestActivity target;
    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View operateButtonView;

    @UiThread
    public WifiSpeedTestActivity_ViewBinding(WifiSpeedTestActivity activity) {
        // Uses the window's decor view as the search root, so every bound id must exist in the
        // activity's content.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiSpeedTestActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBtnOperate = null;
        target.mHeaderView = null;
        target.mLottieDelay = null;
        target.mLottieDownload = null;
        target.mLottieUpload = null;
        target.mRootLay = null;
        target.mTestingLay = null;
        target.mTvCurSpeed = null;
        target.mTvDelay = null;
        target.mTvDownload = null;
        target.mTvSpeedTesting = null;
        target.mTvUpload = null;
        target.mWifiSpeedLayout = null;
        operateButtonView.setOnClickListener(null);
        operateButtonView = null;
    }

    @UiThread
    public WifiSpeedTestActivity_ViewBinding(final WifiSpeedTestActivity activity, View source) {
        this.target = activity;
        View view;
        // Required lookups throw if the id is missing or the view has another type, so layout
        // changes surface when the activity binds.
        view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
        activity.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", TextView.class);
        this.operateButtonView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one, which
        // keeps quick taps from starting and stopping a test in the same moment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        activity.mLottieDelay = Utils.findRequiredViewAsType(source, R.id.lottie_delay, "field 'mLottieDelay'", LottieAnimationView.class);
        activity.mLottieDownload = Utils.findRequiredViewAsType(source, R.id.lottie_download, "field 'mLottieDownload'", LottieAnimationView.class);
        activity.mLottieUpload = Utils.findRequiredViewAsType(source, R.id.lottie_upload, "field 'mLottieUpload'", LottieAnimationView.class);
        activity.mRootLay = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'mRootLay'", ViewGroup.class);
        activity.mTestingLay = Utils.findRequiredViewAsType(source, R.id.lay_testing, "field 'mTestingLay'", ViewGroup.class);
        activity.mTvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed, "field 'mTvCurSpeed'", TextView.class);
        activity.mTvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay_v, "field 'mTvDelay'", TextView.class);
        activity.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download_v, "field 'mTvDownload'", TextView.class);
        activity.mTvSpeedTesting = Utils.findRequiredViewAsType(source, R.id.tv_speed_testing, "field 'mTvSpeedTesting'", TextView.class);
        activity.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload_v, "field 'mTvUpload'", TextView.class);
        activity.mWifiSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mWifiSpeedLayout'", WifiSpeedLayout.class);
    }
}
