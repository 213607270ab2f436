/*
 * ButterKnife binding for RubbishCleanListActivity. The constructor looks up each required view in
 * the given root, the window's decor view by default, casts it and stores it in the activity's
 * public fields. It also attaches a debounced listener to the back icon that calls onClick. unbind
 * reverses this once by clearing the fields and the listener.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;
import com.jalrevan.superclean.view.widget.IncreaseLinearlayout;

public class RubbishCleanListActivity_ViewBinding implements Unbinder {
  private RubbishCleanListActivity target;

  private View viewIvBack;

  @UiThread
  public RubbishCleanListActivity_ViewBinding(RubbishCleanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbishCleanListActivity_ViewBinding(final RubbishCleanListActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if a view id is missing or has the wrong type, so a layout change fails
    // at bind time instead of later.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The back view is kept so unbind can remove its listener.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_all_data = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.tv_all_data, "field 'tv_all_data'", IncreaseLinearlayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RubbishCleanListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_all_data = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
