/*
 * Connects AppPackListFragment's seven view fields to the views with matching ids in the inflated
 * layout, and routes clicks on the delete button to the fragment's onClick. unbind nulls every
 * field, forgets the fragment and detaches the click listener. Because target is cleared first,
 * calling unbind twice throws IllegalStateException.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;

public class AppPackListFragment_ViewBinding implements Unbinder {
  private AppPackListFragment target;

  /**
   * Kept so that unbind can remove the click listener from this same view.
   */
  private View cleanButtonView;

  @UiThread
  public AppPackListFragment_ViewBinding(final AppPackListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_apknum = Utils.findRequiredViewAsType(source, R.id.tv_apknum, "field 'tv_apknum'", TextView.class);
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
    // Looked up as a plain View so the listener can be attached, then cast for the field. The
    // description names both uses and appears in the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.fragment_app_apk_clean_btn, "field 'fragment_app_apk_clean_btn' and method 'onClick'");
    target.fragment_app_apk_clean_btn = Utils.castView(view, R.id.fragment_app_apk_clean_btn, "field 'fragment_app_apk_clean_btn'", TextView.class);
    cleanButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cb_selected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cb_selected'", CheckBox.class);
    target.fragment_app_apk_noapk_ll = Utils.findRequiredViewAsType(source, R.id.fragment_app_apk_noapk_ll, "field 'fragment_app_apk_noapk_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_size = null;
    target.tv_apknum = null;
    target.layout_top = null;
    target.fragment_app_apk_clean_btn = null;
    target.cb_selected = null;
    target.fragment_app_apk_noapk_ll = null;

    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
  }
}
