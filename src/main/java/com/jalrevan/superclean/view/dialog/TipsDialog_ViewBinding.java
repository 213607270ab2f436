/*
 * Binds TipsDialog's views with ButterKnife. The constructor finds the required views in the
 * source view, stores them in the dialog's fields and sends taps on tv_clean and iv_close to
 * TipsDialog.onClick through DebouncingOnClickListener, which ignores quick repeat taps. It keeps
 * the target and both clickable views, so unbind can clear the fields and detach the listeners.
 * unbind works once only.
 */
package com.jalrevan.superclean.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  private View viewIvClose;

  private View viewTvClean;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or has the wrong type, and the description string
    // names the field in the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvTipsContent'", TextView.class);
    // tv_clean is both a field and a tap target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onClick'");
    target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
    viewTvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_close has no field and is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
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
    TipsDialog target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTipsContent = null;
    target.tvClean = null;

    // Detaching the listeners stops the views from calling back into a dialog whose fields are now
    // null.
    viewTvClean.setOnClickListener(null);
    viewTvClean = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
