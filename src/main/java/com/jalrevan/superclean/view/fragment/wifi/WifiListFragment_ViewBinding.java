/*
 * Connects WifiListFragment's bound view fields to the views of an inflated layout and routes
 * btn_enable clicks to its onClick. unbind undoes all of it.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalrevan.superclean.wifi.wifibl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WifiListFragment_ViewBinding implements Unbinder {
  private WifiListFragment target;

  private View btnEnableView;

  @UiThread
  public WifiListFragment_ViewBinding(final WifiListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type, so every bound field is non-null once the constructor returns.
    target.wifi_list_fl = Utils.findRequiredViewAsType(source, R.id.wifi_list_fl, "field 'wifi_list_fl'", FrameLayout.class);
    target.mDisconnectLay = Utils.findRequiredViewAsType(source, R.id.ll_disconnect, "field 'mDisconnectLay'", ViewGroup.class);
    target.disconnect_title_tv = Utils.findRequiredViewAsType(source, R.id.disconnect_title_tv, "field 'disconnect_title_tv'", TextView.class);
    target.disconnect_disc_tv = Utils.findRequiredViewAsType(source, R.id.disconnect_disc_tv, "field 'disconnect_disc_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable, "field 'btn_enable' and method 'onClick'");
    target.btn_enable = Utils.castView(view, R.id.btn_enable, "field 'btn_enable'", TextView.class);
    btnEnableView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_disconnect = Utils.findRequiredViewAsType(source, R.id.iv_disconnect, "field 'iv_disconnect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListFragment target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifi_list_fl = null;
    target.mDisconnectLay = null;
    target.disconnect_title_tv = null;
    target.disconnect_disc_tv = null;
    target.btn_enable = null;
    target.mRecyclerView = null;
    target.iv_disconnect = null;

    // Removing the listener stops the button from keeping the fragment reachable through the click
    // handler, which captures target.
    btnEnableView.setOnClickListener(null);
    btnEnableView = null;
  }
}
