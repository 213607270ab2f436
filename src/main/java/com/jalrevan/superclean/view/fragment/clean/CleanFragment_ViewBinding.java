/*
 * Binds the views of a CleanFragment layout to the fragment's fields and later releases them. The
 * constructor looks up each view in the given root by its resource id and assigns it to the
 * matching field of the target. unbind clears those same fields and forgets the target. The
 * constructor must run on the UI thread after the layout has been inflated, and unbind may run
 * only once per binding.
 */
package com.jalrevan.superclean.view.fragment.clean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrevan.superclean.wifi.wifibl.R;

public class CleanFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private CleanFragment target;

  @UiThread
  public CleanFragment_ViewBinding(CleanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error. A layout missing any one of these ids
    // therefore makes the whole binding fail rather than leave a field null.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LottieAnimationView.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'loadingTv'", TextView.class);
    target.usesUnit = Utils.findRequiredViewAsType(source, R.id.uses_unit, "field 'usesUnit'", TextView.class);
    target.headerProgress = Utils.findRequiredViewAsType(source, R.id.header_progress, "field 'headerProgress'", ProgressBar.class);
    target.iconSdCard = Utils.findRequiredViewAsType(source, R.id.icon_sd_card, "field 'iconSdCard'", ImageView.class);
    target.usedSize = Utils.findRequiredViewAsType(source, R.id.used_size, "field 'usedSize'", TextView.class);
    target.storageSize = Utils.findRequiredViewAsType(source, R.id.storage_size, "field 'storageSize'", TextView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.scanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'scanning'", TextView.class);
    target.allLoading = Utils.findRequiredViewAsType(source, R.id.all_loading, "field 'allLoading'", LinearLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.topFreeTitle = Utils.findRequiredViewAsType(source, R.id.top_free_title, "field 'topFreeTitle'", TextView.class);
    target.topFreeDot = Utils.findRequiredViewAsType(source, R.id.top_free_dot, "field 'topFreeDot'", ImageView.class);
    target.ivVipAnim = Utils.findRequiredViewAsType(source, R.id.iv_vip_anim, "field 'ivVipAnim'", RelativeLayout.class);
    target.topPay = Utils.findRequiredViewAsType(source, R.id.top_pay, "field 'topPay'", FrameLayout.class);
    // This lookup has no type check, so the field receives a plain View whatever widget the layout
    // declares.
    target.viewAppLockTips = Utils.findRequiredView(source, R.id.view_app_lock_tips, "field 'viewAppLockTips'");
    target.rlAppLock = Utils.findRequiredViewAsType(source, R.id.rl_app_lock, "field 'rlAppLock'", RelativeLayout.class);
    target.flAppLock = Utils.findRequiredViewAsType(source, R.id.fl_app_lock, "field 'flAppLock'", FrameLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.tuiABigClose = Utils.findRequiredViewAsType(source, R.id.tui_a_big_close, "field 'tuiABigClose'", ImageView.class);
    target.tuiABig = Utils.findRequiredViewAsType(source, R.id.tui_a_big, "field 'tuiABig'", ImageView.class);
    target.tuiABigRoot = Utils.findRequiredViewAsType(source, R.id.tui_a_big_root, "field 'tuiABigRoot'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
  }

  /**
   * An override must call this method, as the annotation requires, or these fields keep their view
   * references.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled. A
    // second call then sees null and throws instead of clearing the fragment twice.
    CleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be collected while the fragment
    // instance lives on. The fragment must not touch these fields after this point.
    target.loadingView = null;
    target.loadingTv = null;
    target.usesUnit = null;
    target.headerProgress = null;
    target.iconSdCard = null;
    target.usedSize = null;
    target.storageSize = null;
    target.flProgress = null;
    target.scanning = null;
    target.allLoading = null;
    target.appbarLayout = null;
    target.ivVip = null;
    target.topFreeTitle = null;
    target.topFreeDot = null;
    target.ivVipAnim = null;
    target.topPay = null;
    target.viewAppLockTips = null;
    target.rlAppLock = null;
    target.flAppLock = null;
    target.rlv = null;
    target.tuiABigClose = null;
    target.tuiABig = null;
    target.tuiABigRoot = null;
    target.rootLayout = null;
  }
}
