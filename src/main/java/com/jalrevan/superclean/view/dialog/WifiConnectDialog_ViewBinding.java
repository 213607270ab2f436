/*
 * Binds WifiConnectDialog's views with ButterKnife. The constructor fills the dialog's password
 * field, eye icon and name label from the source view. It also sends taps on the eye icon and the
 * yes and no buttons to WifiConnectDialog.onClick through DebouncingOnClickListener, which drops
 * quick repeat taps. The three tap targets are kept so unbind can detach their listeners after
 * clearing the target's fields, and a second unbind throws.
 */
package com.jalrevan.superclean.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevan.superclean.wifi.wifibl.R;

public class WifiConnectDialog_ViewBinding implements Unbinder {
  private WifiConnectDialog target;

  private View viewBtnWifiNo;

  private View viewBtnWifiYes;

  private View viewIvWifiPwOpen;

  @UiThread
  public WifiConnectDialog_ViewBinding(WifiConnectDialog target, View source) {
    this.target = target;

    View view;
    // The password field is only a field and gets no tap listener here.
    target.mEtWifiPw = Utils.findRequiredViewAsType(source, R.id.et_wifi_pw, "field 'mEtWifiPw'", EditText.class);
    // The eye icon is both a field and a tap target, so it is found once as a plain View and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen' and method 'onClick'");
    target.mIvWifiPwOpen = Utils.castView(view, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen'", ImageView.class);
    viewIvWifiPwOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    // The yes and no buttons have no fields, and their views are kept only so unbind can detach
    // them.
    view = Utils.findRequiredView(source, R.id.btn_wifi_yes, "method 'onClick'");
    viewBtnWifiYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi_no, "method 'onClick'");
    viewBtnWifiNo = view;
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
    WifiConnectDialog target = this.target;
    // A null target means the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first so the dialog holds no views once it is unbound.
    target.mEtWifiPw = null;
    target.mIvWifiPwOpen = null;
    target.mTvWifiName = null;

    // Listeners are detached so later taps no longer reach the unbound dialog.
    viewIvWifiPwOpen.setOnClickListener(null);
    viewIvWifiPwOpen = null;
    viewBtnWifiYes.setOnClickListener(null);
    viewBtnWifiYes = null;
    viewBtnWifiNo.setOnClickListener(null);
    viewBtnWifiNo = null;
  }
}
