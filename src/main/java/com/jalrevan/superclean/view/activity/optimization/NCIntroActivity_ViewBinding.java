/*
 * Binds the intro screen's start button to its field and attaches click handlers to the start
 * button and the close icon, both forwarding to NCIntroActivity.onClick. unbind undoes this and
 * may run only once.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.view.widget.RippledTextView;
import com.jalrevan.superclean.wifi.wifibl.R;

public class NCIntroActivity_ViewBinding implements Unbinder {
  private NCIntroActivity target;

  private View startButtonView;

  private View closeView;

  @UiThread
  public NCIntroActivity_ViewBinding(NCIntroActivity target) {
    // Uses the window's decor view as the root when searching for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NCIntroActivity_ViewBinding(final NCIntroActivity target, View source) {
    this.target = target;
    View view;
    // The description text is what the Butter Knife error reports if this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.nc_intro_bottom_start_btn, "field 'nc_intro_bottom_start_btn' and method 'onClick'");
    target.nc_intro_bottom_start_btn = Utils.castView(view, R.id.nc_intro_bottom_start_btn, "field 'nc_intro_bottom_start_btn'", RippledTextView.class);
    startButtonView = view;
    // The debouncing listener ignores further taps that arrive before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nc_intro_iv_close, "method 'onClick'");
    closeView = view;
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
    NCIntroActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nc_intro_bottom_start_btn = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
