/*
 * Binds the views of the activity's layout to its public fields and routes clicks on the back icon
 * and the clean button to onClick. The constructor looks up each view by id under a root view, by
 * default the window's decor view, and keeps the two clickable views. unbind reverses this by
 * nulling the fields and removing both listeners. A second unbind finds target null and throws.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;
import com.jalrevan.superclean.view.widget.IncreaseLinearlayout;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.view.widget.RubbishRotationView;

public class RubbishCleanScanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses this null to detect a repeated call.
   */
  private RubbishCleanScanActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back icon.
   */
  private View ivBackView;

  /**
   * Kept so unbind can remove the click listener set on the clean button.
   */
  private View cleanBtnView;

  @UiThread
  public RubbishCleanScanActivity_ViewBinding(RubbishCleanScanActivity target) {
    // Uses the decor view as root, so every bound id must exist within the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbishCleanScanActivity_ViewBinding(final RubbishCleanScanActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The string
    // names the field in that error.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // A debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_top = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_top, "field 'layout_top'", ConstraintLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.cache_junk_area = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.cache_junk_area, "field 'cache_junk_area'", RubbishRotationView.class);
    target.residual_junk_area = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.residual_junk_area, "field 'residual_junk_area'", RubbishRotationView.class);
    target.other_junk_area = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.other_junk_area, "field 'other_junk_area'", RubbishRotationView.class);
    target.layout_rubbish_scan_increaselayout = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_rubbish_scan_increaselayout, "field 'layout_rubbish_scan_increaselayout'", IncreaseLinearlayout.class);
    target.rubbish_scan_circle_area = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.rubbish_scan_circle_area, "field 'rubbish_scan_circle_area'", RotationView.class);
    target.tv_all_data = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.tv_all_data, "field 'tv_all_data'", IncreaseLinearlayout.class);
    target.mLstTreeView = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.rubbish_list_rlv, "field 'mLstTreeView'", ListView.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.big_ads_img, "field 'big_ads_img'", NativeMediaView.class);
    // The clean button has no field, only a click binding, so it is looked up without a cast.
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.clean_btn, "method 'onClick'");
    cleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RubbishCleanScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.layout_top = null;
    target.layout_bottom = null;
    target.cache_junk_area = null;
    target.residual_junk_area = null;
    target.other_junk_area = null;
    target.layout_rubbish_scan_increaselayout = null;
    target.rubbish_scan_circle_area = null;
    target.tv_all_data = null;
    target.mLstTreeView = null;
    target.big_ads_img = null;

    // Listeners are removed through the views kept by the constructor, since the target's fields
    // are already null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
