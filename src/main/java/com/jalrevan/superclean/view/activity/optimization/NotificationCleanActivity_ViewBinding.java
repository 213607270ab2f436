/*
 * Connects NotificationCleanActivity to its layout. The constructor looks up each required view
 * under a root and stores it in the activity's matching field. It also attaches debounced click
 * listeners to the back icon and the bottom button, and both call the activity's onClick with the
 * clicked view. Those two views are kept here so unbind can detach their listeners. Construction
 * must follow setting the activity's content view, and unbind may run only once; after it the
 * activity's view fields are null.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.NCAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class NotificationCleanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private NotificationCleanActivity target;

  private View viewIvBack;

  private View viewBottomBtn;

  @UiThread
  public NotificationCleanActivity_ViewBinding(NotificationCleanActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanActivity_ViewBinding(final NotificationCleanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // description names the field in that error.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back,
        "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back'",
        ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'",
        TextView.class);
    target.nc_cover_layout = Utils.findRequiredViewAsType(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.nc_cover_layout, "field 'nc_cover_layout'", NCAnimView.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.big_ads_img,
        "field 'big_ads_img'", NativeMediaView.class);
    // The bottom button has no field in the activity; it is fetched only for its listener, and the
    // same onClick receives both views, so any distinction must come from the View argument.
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.notify_clean_bottom_btn,
        "method 'onClick'");
    viewBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanActivity target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.nc_cover_layout = null;
    target.big_ads_img = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
  }
}
