/*
 * Binds MainFragment's seven view fields to the inflated view by id and routes clicks on the wifi
 * tab to its onClick. unbind then undoes all of it. The constructor needs every one of these views
 * in the layout, and unbind may run only once.
 */
package com.jalrevan.superclean.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalrevan.superclean.view.widget.NoSlideViewPager;
import com.jalrevan.superclean.view.widget.RadioGroupPro;
import com.jalrevan.superclean.wifi.wifibl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View wifiNavView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type; the quoted text names the field in that error.
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.main_bnv, "field 'mBottomNavigation'", RadioGroupPro.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mainBottomNavNewsLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_nav_news_layout, "field 'mainBottomNavNewsLayout'", RelativeLayout.class);
    target.mainBottomNavVideoLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_nav_video_layout, "field 'mainBottomNavVideoLayout'", RelativeLayout.class);
    target.newsNotiCountTv = Utils.findRequiredViewAsType(source, R.id.main_nav_news_noticount_tv, "field 'newsNotiCountTv'", TextView.class);
    target.homeTipTv = Utils.findRequiredViewAsType(source, R.id.main_nav_home_tip_tv, "field 'homeTipTv'", TextView.class);
    target.videoTipIv = Utils.findRequiredViewAsType(source, R.id.main_nav_video_tip_iv, "field 'videoTipIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_bottom_nav_wifi, "method 'onClick'");
    wifiNavView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too soon after one it has passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view's widgets once that view is
    // gone.
    target.mBottomNavigation = null;
    target.mViewPager = null;
    target.mainBottomNavNewsLayout = null;
    target.mainBottomNavVideoLayout = null;
    target.newsNotiCountTv = null;
    target.homeTipTv = null;
    target.videoTipIv = null;

    wifiNavView.setOnClickListener(null);
    wifiNavView = null;
  }
}
