/*
 * Finds each view field of NotificationBoostActivity in the given root, checking its type, and
 * routes the back icon's clicks to onClick. unbind clears every field and the back listener so the
 * activity no longer holds its views, and it may run only once.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RocketFlingView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class NotificationBoostActivity_ViewBinding implements Unbinder {
  private NotificationBoostActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View ivBackView;

  @UiThread
  public NotificationBoostActivity_ViewBinding(NotificationBoostActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationBoostActivity_ViewBinding(final NotificationBoostActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It fails with the field description if
    // the view is missing or has another type.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    // iv_back is fetched as a plain View first because the same view serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_boost_text_ll = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_boost_text_ll, "field 'layout_boost_text_ll'", RelativeLayout.class);
    target.layout_boost_text_title = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_boost_text_title, "field 'layout_boost_text_title'", TextView.class);
    target.layout_boost_text_content = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_boost_text_content, "field 'layout_boost_text_content'", TextView.class);
    target.rocket_circle = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.rocket_circle, "field 'rocket_circle'", RocketFlingView.class);
    target.scan_state = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.scan_state, "field 'scan_state'", TextView.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.big_ads_img, "field 'big_ads_img'", NativeMediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationBoostActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.layout_boost_text_ll = null;
    target.layout_boost_text_title = null;
    target.layout_boost_text_content = null;
    target.rocket_circle = null;
    target.scan_state = null;
    target.big_ads_img = null;

    // Removes the listener so taps after unbind no longer reach the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
