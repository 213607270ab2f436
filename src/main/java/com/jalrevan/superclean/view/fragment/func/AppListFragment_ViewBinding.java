/*
 * Connects AppListFragment's three view fields to the views with matching ids in the inflated
 * layout, looking each one up in source and casting it to the field's type. unbind nulls those
 * fields and forgets the fragment. Because target is cleared first, a second unbind call throws
 * IllegalStateException.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;

public class AppListFragment_ViewBinding implements Unbinder {
  private AppListFragment target;

  @UiThread
  public AppListFragment_ViewBinding(AppListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_apknum = Utils.findRequiredViewAsType(source, R.id.tv_apknum, "field 'tv_apknum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_size = null;
    target.tv_apknum = null;
  }
}
