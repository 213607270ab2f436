/*
 * Fills FunctionFragment's seven view fields from the root view and wires the back button to its
 * onClick, then on unbind clears the fields and removes that listener. Every lookup is required,
 * so a layout without one of the ids, or with a view of the wrong type, makes the constructor
 * throw. The back view is kept in ivBackView so that unbind can reach it after the fields are
 * cleared. unbind clears target first, so calling it a second time throws.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;

public class FunctionFragment_ViewBinding implements Unbinder {
  private FunctionFragment target;

  private View ivBackView;

  @UiThread
  public FunctionFragment_ViewBinding(final FunctionFragment target, View source) {
    this.target = target;

    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.rvFunc = Utils.findRequiredViewAsType(source, R.id.rv_func, "field 'rvFunc'", RecyclerView.class);
    target.viewSlipDown = Utils.findRequiredView(source, R.id.view_slip_down, "field 'viewSlipDown'");
    target.viewSlipUp = Utils.findRequiredView(source, R.id.view_slip_up, "field 'viewSlipUp'");
    View view;
    // The description names both the field and the method, so a missing back button reports that
    // both bindings failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so a quick double tap pops only once.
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
    FunctionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.tvTitle = null;
    target.shadow = null;
    target.rvFunc = null;
    target.viewSlipDown = null;
    target.viewSlipUp = null;
    target.iv_back = null;

    // Removing the listener drops its hold on the fragment, which the anonymous class captured
    // through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
