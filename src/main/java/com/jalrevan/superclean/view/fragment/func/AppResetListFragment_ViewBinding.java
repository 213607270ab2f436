/*
 * Fills AppResetListFragment's three view fields from the root view when constructed, and nulls
 * them again on unbind. Each lookup is required, so a missing id or a view of the wrong type makes
 * the constructor throw. unbind clears target first, so a second call throws.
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

public class AppResetListFragment_ViewBinding implements Unbinder {
  private AppResetListFragment target;

  @UiThread
  public AppResetListFragment_ViewBinding(AppResetListFragment target, View source) {
    this.target = target;

    // The description text is what the exception message names when this view is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_apknum = Utils.findRequiredViewAsType(source, R.id.tv_apknum, "field 'tv_apknum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppResetListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_size = null;
    target.tv_apknum = null;
  }
}
