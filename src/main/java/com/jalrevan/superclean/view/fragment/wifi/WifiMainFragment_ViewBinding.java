/*
 * Binds WifiMainFragment's fields to views under its root in the constructor, and clears them in
 * unbind, which is called once when the view goes away. Both clickable images forward to the
 * fragment's single onClick, which tells them apart by the view passed in. The two clickable views
 * are also kept here so unbind can remove their listeners.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Connects WifiMainFragment's annotated fields and its onClick handler to views in source.
 */
public class WifiMainFragment_ViewBinding implements Unbinder {
  private WifiMainFragment target;

  private View viewIvSetting;

  private View viewIvPermissions;

  @UiThread
  public WifiMainFragment_ViewBinding(WifiMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error. A layout change therefore fails at bind
    // time rather than later through a null field.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mIvAppName = Utils.findRequiredViewAsType(source, R.id.iv_app_name, "field 'mIvAppName'", ImageView.class);
    // A clickable view is found once, cast for its field, and kept in viewIvSetting so unbind can
    // detach its listener without looking it up again.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    viewIvSetting = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'onClick'");
    target.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
    viewIvPermissions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAppSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_app_subtitle, "field 'mTvAppSubtitle'", TextView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion, "field 'motionView'", MotionLayout.class);
    target.mExtraFunctionsFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_extra_functions, "field 'mExtraFunctionsFragment'", ViewGroup.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiMainFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views from a destroyed hierarchy.
    target.mHeaderView = null;
    target.mIvAppName = null;
    target.mIvSetting = null;
    target.mIvPermissions = null;
    target.mTvAppSubtitle = null;
    target.motionView = null;
    target.mExtraFunctionsFragment = null;
    target.smartRefreshLayout = null;

    // Removing the listeners ends the views' hold on target through the anonymous click classes.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvPermissions.setOnClickListener(null);
    viewIvPermissions = null;
  }
}
