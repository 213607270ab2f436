/*
 * Fills the public view fields of a CpuCoolResultNewActivity from a view tree and wires its back
 * icon; unbind undoes both. Construction looks up every id at once, so all these views must
 * already be in the tree. The one-argument form searches the window's decor view, so it needs the
 * content view set first. After unbind every bound field is null and the back icon has no click
 * listener; a second unbind throws.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.lottie.SafeLottieAnimationView;
import com.jalrevan.superclean.wifi.wifibl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds CpuCoolResultNewActivity's view fields and sends iv_back clicks to its onClick. Each
 * lookup throws if the id is missing from layout_interaction_ad or the view has another type.
 */
public class CpuCoolResultNewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private CpuCoolResultNewActivity target;

  /**
   * Kept only so unbind can take the click listener off the same view it was set on.
   */
  private View viewIvBack;

  @UiThread
  public CpuCoolResultNewActivity_ViewBinding(CpuCoolResultNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CpuCoolResultNewActivity_ViewBinding(final CpuCoolResultNewActivity target, View source) {
    this.target = target;

    View view;
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.top, "field 'title_layout'", LinearLayout.class);
    // Found as a plain View first because the same view serves both the field and the click
    // wiring.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // Clicks reach target.onClick through Butter Knife's debouncing listener, which ignores a
    // repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining lookups throw if an id is absent or its view is not of the given class; the
    // activity expects every one of these fields to be set.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_top_layout = Utils.findRequiredViewAsType(source, R.id.ll_top_result, "field 'll_top_layout'", LinearLayout.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_cpuTemp = Utils.findRequiredViewAsType(source, R.id.tv_cpuTemp, "field 'tv_cpuTemp'", TextView.class);
    target.big_ads_img = Utils.findRequiredViewAsType(source, R.id.big_ads_img, "field 'big_ads_img'", NativeMediaView.class);
    target.mLottieFinger = Utils.findRequiredViewAsType(source, R.id.lottie_finger_guide, "field 'mLottieFinger'", SafeLottieAnimationView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.native_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the target's fields are nulled.
    CpuCoolResultNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.iv_back = null;
    target.tv_title = null;
    target.ll_top_layout = null;
    target.tv_context = null;
    target.tv_cpuTemp = null;
    target.big_ads_img = null;
    target.mLottieFinger = null;
    target.mRecyclerView = null;
    target.refresh_layout = null;

    // Removing the listener drops the click path from the view back to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
