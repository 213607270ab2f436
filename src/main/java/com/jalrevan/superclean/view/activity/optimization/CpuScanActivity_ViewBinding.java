/*
 * Fills the public view fields of a CpuScanActivity from a view tree and wires its back icon;
 * unbind undoes both. Construction looks up every id at once and throws on a missing id or a wrong
 * view class, so the layout must already be set. The one-argument form searches the window's decor
 * view. unbind nulls each field and removes the back listener; a second call throws.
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

import com.jalrevan.superclean.view.widget.AlphaImageAnimView;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class CpuScanActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CpuScanActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view.
   */
  private View viewIvBack;

  @UiThread
  public CpuScanActivity_ViewBinding(CpuScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CpuScanActivity_ViewBinding(final CpuScanActivity target, View source) {
    this.target = target;

    View view;
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    // Found as a plain View because it serves both the iv_back field and the onClick wiring.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a repeat click that comes before the previous one has been
    // handled, then calls target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cpu_scan_smiv = Utils.findRequiredViewAsType(source, R.id.layout_cpu_scan_smiv, "field 'cpu_scan_smiv'", RotationView.class);
    target.cpu_scan_aliv = Utils.findRequiredViewAsType(source, R.id.layout_cpu_scan_aliv, "field 'cpu_scan_aliv'", AlphaImageAnimView.class);
    target.cpu_fan = Utils.findRequiredViewAsType(source, R.id.layout_cpu_fan, "field 'cpu_fan'", ImageView.class);
    target.layout_cpu_text_scan = Utils.findRequiredViewAsType(source, R.id.layout_cpu_text_scan, "field 'layout_cpu_text_scan'", TextView.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, R.id.big_ads_img, "field 'big_ads_img'", NativeMediaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field is cleared before the target's fields are nulled.
    CpuScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.cpu_scan_smiv = null;
    target.cpu_scan_aliv = null;
    target.cpu_fan = null;
    target.layout_cpu_text_scan = null;
    target.big_ads_img = null;

    // Removing the listener drops the click path from the view back to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
