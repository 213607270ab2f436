/*
 * Binds MyFragment's five view fields by id and sends clicks on four rows (share, customer
 * service, rl_af and settings) to its single onClick(View). The share and customer service rows
 * are both a field and a click target, so each is found once, cast, stored and given a listener.
 * unbind nulls the fields and removes all four listeners, and it may run only once.
 */
package com.jalrevan.superclean.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalrevan.superclean.wifi.wifibl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MyFragment target;

  /**
   * Each click view is kept so that unbind can detach its listener.
   */
  private View shareView;

  private View customerServiceView;

  private View afView;

  private View settingView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The quoted text names both the field and the method in the error thrown when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before storing it in the field.
    target.rl_share = Utils.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view along so that onClick can switch on its id.
        target.onClick(clicked);
      }
    });
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customer_service, "field 'feedbackLayout' and method 'onClick'");
    target.feedbackLayout = Utils.castView(view, R.id.rl_customer_service, "field 'feedbackLayout'", RelativeLayout.class);
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_af and rl_set have no field in MyFragment, only this click binding.
    view = Utils.findRequiredView(source, R.id.rl_af, "method 'onClick'");
    afView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rl_share = null;
    target.tvSize = null;
    target.tvDay = null;
    target.feedbackLayout = null;

    // Removing the listeners drops the references to target held by the anonymous click listeners.
    shareView.setOnClickListener(null);
    shareView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    afView.setOnClickListener(null);
    afView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
