/*
 * Binds WifiFreeConnectActivity's ten view fields to views in its layout and clears them again.
 * The single-argument constructor uses the activity's decor view as the search root and delegates
 * to the two-argument one, which resolves each field by id and expected type. unbind detaches
 * target before nulling the same fields, so it works only once per binding.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class WifiFreeConnectActivity_ViewBinding implements Unbinder {
    private WifiFreeConnectActivity target;

    @UiThread
    public WifiFreeConnectActivity_ViewBinding(WifiFreeConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiFreeConnectActivity_ViewBinding(WifiFreeConnectActivity target, View source) {
        this.target = target;

        // Every view is required: a missing id, or a view of another type, fails here with the
        // quoted field name.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
        target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
        target.mIvStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status_3, "field 'mIvStatus3'", ImageView.class);
        target.mIvStatus4 = Utils.findRequiredViewAsType(source, R.id.iv_status_4, "field 'mIvStatus4'", ImageView.class);
        target.mTipsLay = Utils.findRequiredViewAsType(source, R.id.wifi_free_lay_tips, "field 'mTipsLay'", ViewGroup.class);
        target.iv_anim_circle_1 = Utils.findRequiredViewAsType(source, R.id.iv_anim_circle_1, "field 'iv_anim_circle_1'", ImageView.class);
        target.iv_anim_circle_2 = Utils.findRequiredViewAsType(source, R.id.iv_anim_circle_2, "field 'iv_anim_circle_2'", ImageView.class);
        // Field rl_anim is bound to id rl_wifi_connect_anim, so renaming either one means changing
        // this line.
        target.rl_anim = Utils.findRequiredViewAsType(source, R.id.rl_wifi_connect_anim, "field 'rl_anim'", RelativeLayout.class);
        target.fl_result = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'fl_result'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiFreeConnectActivity target = this.target;
        // target is already null after the first unbind, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, each of these view fields in the activity reads null.
        target.mHeaderView = null;
        target.mIvStatus1 = null;
        target.mIvStatus2 = null;
        target.mIvStatus3 = null;
        target.mIvStatus4 = null;
        target.mTipsLay = null;
        target.iv_anim_circle_1 = null;
        target.iv_anim_circle_2 = null;
        target.rl_anim = null;
        target.fl_result = null;
    }
}
