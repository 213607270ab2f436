/*
 * Connects SavePowerActivity to its layout by looking up, under a root view, the view for each of
 * the activity's @BindView fields and assigning it. It also attaches a debounced click listener to
 * the back icon that calls the activity's onClick. unbind reverses this once: it nulls every
 * assigned field and detaches that listener, and a second call throws. Construction must follow
 * setting the activity's content view, since every lookup is required.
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

import com.jalrevan.superclean.view.widget.AlphaImageAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class SavePowerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which treats null as the sign of an earlier call.
   */
  private SavePowerActivity target;

  /**
   * Kept only so unbind can remove the listener from the back icon.
   */
  private View viewIvBack;

  @UiThread
  public SavePowerActivity_ViewBinding(SavePowerActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavePowerActivity_ViewBinding(final SavePowerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or, for the typed lookups, the view is not
    // of the stated class; the quoted text names the field in that error.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'",
        TextView.class);
    target.cpu_scan_smiv = Utils.findRequiredViewAsType(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpu_scan_smiv, "field 'cpu_scan_smiv'", RotationView.class);
    target.cpu_scan_aliv = Utils.findRequiredViewAsType(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpu_scan_aliv, "field 'cpu_scan_aliv'",
        AlphaImageAnimView.class);
    // The view is fetched once and serves both the field and the click listener, hence the
    // combined description.
    view = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back,
        "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, com.jalrevan.superclean.wifi.wifibl.R.id.iv_back, "field 'iv_back'",
        ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cpu_fan = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpu_fan,
        "field 'cpu_fan'", ImageView.class);
    target.layout_cpu_text_scan = Utils.findRequiredViewAsType(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpu_text_scan, "field 'layout_cpu_text_scan'",
        TextView.class);
    // These fields are declared as plain View in the activity, so no class check is made.
    target.cpu_scan_circle_area = Utils.findRequiredView(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.cpu_scan_circle_area, "field 'cpu_scan_circle_area'");
    target.layout_cpu_below_fl = Utils.findRequiredView(source,
        com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpu_below_fl, "field 'layout_cpu_below_fl'");
    target.layout_cpucooler_pivot = Utils.findRequiredView(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_cpucooler_pivot,
        "field 'layout_cpucooler_pivot'");
    target.layout_result = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_result,
        "field 'layout_result'", LinearLayout.class);
    target.layout_power = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.layout_power,
        "field 'layout_power'", RelativeLayout.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, com.jalrevan.superclean.wifi.wifibl.R.id.big_ads_img,
        "field 'big_ads_img'", NativeMediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePowerActivity target = this.target;
    // Copying target to a local lets this.target be nulled first and the activity's fields still
    // be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.tv_title = null;
    target.cpu_scan_smiv = null;
    target.cpu_scan_aliv = null;
    target.iv_back = null;
    target.cpu_fan = null;
    target.layout_cpu_text_scan = null;
    target.cpu_scan_circle_area = null;
    target.layout_cpu_below_fl = null;
    target.layout_cpucooler_pivot = null;
    target.layout_result = null;
    target.layout_power = null;
    target.big_ads_img = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
