/*
 * Binds the nine view fields of WifiOptimizeActivity to views looked up by id, and sets them back
 * to null on unbind. Each lookup uses findRequiredViewAsType, which throws with the field name in
 * its message if a view is missing or has the wrong type.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

import butterknife.internal.Utils;

public class WifiOptimizeActivity_ViewBinding implements Unbinder {
  private WifiOptimizeActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public WifiOptimizeActivity_ViewBinding(WifiOptimizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiOptimizeActivity_ViewBinding(WifiOptimizeActivity target, View source) {
    // Kept so that unbind clears the fields of this same instance.
    this.target = target;

    target.mFinishLay = Utils.findRequiredViewAsType(source, R.id.lay_finish, "field 'mFinishLay'", ViewGroup.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
    target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
    target.mLottieFinish = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mLottieFinish'", LottieAnimationView.class);
    target.mLottieWifiOpt = Utils.findRequiredViewAsType(source, R.id.lottie_wifi_opt, "field 'mLottieWifiOpt'", LottieAnimationView.class);
    target.mTipsLay = Utils.findRequiredViewAsType(source, R.id.lay_tips, "field 'mTipsLay'", ViewGroup.class);
    target.mTvBestStatus = Utils.findRequiredViewAsType(source, R.id.tv_best_status, "field 'mTvBestStatus'", TextView.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiOptimizeActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so code using them must not run past
    // unbind.
    target.mFinishLay = null;
    target.mHeaderView = null;
    target.mIvStatus1 = null;
    target.mIvStatus2 = null;
    target.mLottieFinish = null;
    target.mLottieWifiOpt = null;
    target.mTipsLay = null;
    target.mTvBestStatus = null;
    target.mTvWifiName = null;
  }
}
