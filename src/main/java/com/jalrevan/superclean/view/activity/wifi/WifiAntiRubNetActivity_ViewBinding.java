/*
 * Binds WifiAntiRubNetActivity's five view fields to views in its layout and releases them again.
 * The one-argument constructor searches the activity's decor view and delegates to the
 * two-argument one, which looks up each view by id and expected type. unbind clears the same
 * fields.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class WifiAntiRubNetActivity_ViewBinding implements Unbinder {
    private WifiAntiRubNetActivity target;

    @UiThread
    public WifiAntiRubNetActivity_ViewBinding(WifiAntiRubNetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiAntiRubNetActivity_ViewBinding(WifiAntiRubNetActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing or has
        // another type, so a layout mismatch shows up here.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mLottieAntiRub = Utils.findRequiredViewAsType(source, R.id.lottie_anti_rub_net, "field 'mLottieAntiRub'", LottieAnimationView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mScanningLay = Utils.findRequiredViewAsType(source, R.id.lay_scanning, "field 'mScanningLay'", ViewGroup.class);
        target.mTvScannedDevices = Utils.findRequiredViewAsType(source, R.id.tv_scanned_devices, "field 'mTvScannedDevices'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAntiRubNetActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mLottieAntiRub = null;
        target.mRecyclerView = null;
        target.mScanningLay = null;
        target.mTvScannedDevices = null;
    }
}
