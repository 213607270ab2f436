/*
 * Asks for the password of a chosen Wi-Fi network and tries to connect. showDialog passes the
 * IWifi as a Serializable argument. initView reads it, dismisses at once if it is missing, shows
 * the network name and gets the activity-scoped WifiViewModel. The eye icon switches the password
 * between masked and plain. Confirm rejects an empty password, calls connectWifi, posts
 * ConnectWifiEvent on EventBus on success or shows a toast on failure, and dismisses in both
 * cases.
 */
package com.jalrevan.superclean.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseDialogFragment;
import com.jalrevan.superclean.model.events.ConnectWifiEvent;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Wifi连接弹窗
 */
public class WifiConnectDialog extends BaseDialogFragment {

    @BindView(R.id.et_wifi_pw)
    public EditText mEtWifiPw;

    @BindView(R.id.iv_wifi_pw_open)
    public ImageView mIvWifiPwOpen;

    @BindView(R.id.tv_wifi_name)
    public TextView mTvWifiName;

    /**
     * Scoped to the host activity, so the same instance is shared with anything else that asks
     * that activity for WifiViewModel.
     */
    private WifiViewModel wifiViewModel;

    /**
     * true means the next tap on the eye icon reveals the password.
     */
    private boolean isShowPsw = true;

    private IWifi wifi;

    @Override
    public void initView(View view) {
        super.initView(view);

        if (getArguments() != null) {
            wifi = (IWifi) getArguments().getSerializable("WIFI");
        }
        if (wifi == null) {
            // The early return skips the view model lookup for a dialog that is already closing.
            dismiss();
            return;
        }

        mTvWifiName.setText(wifi.name());

        wifiViewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
    }

    @OnClick({R.id.iv_wifi_pw_open, R.id.btn_wifi_yes, R.id.btn_wifi_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wifi_pw_open:
                setShowPsw();
                break;
            case R.id.btn_wifi_no:
                dismiss();
                break;
            case R.id.btn_wifi_yes:
                connect();
                break;
        }
    }

    /**
     * 切换密码显示
     */
    private void setShowPsw() {
        // For example, the first tap switches to plain text with eye1 and sets the flag to false;
        // the second tap masks the text again with eye0.
        if (isShowPsw) {
            mEtWifiPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye1);
        } else {
            mEtWifiPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye0);
        }
        // 保持光标在密码框末尾
        mEtWifiPw.setSelection(mEtWifiPw.getText().length());
        // The flag flips only after the view is updated, so it always describes the next tap.
        isShowPsw = !isShowPsw;
    }

    /**
     * 连接
     */
    private void connect() {
        String pw = mEtWifiPw.getText().toString();
        // An empty password never reaches the view model, and the dialog stays open so the user
        // can type one.
        if (TextUtils.isEmpty(pw)) {
            Toast.makeText(getContext(), "请输入Wifi密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // ConnectWifiEvent is posted only when connectWifi returns true.
        if (wifiViewModel.connectWifi(wifi, pw)) {
            EventBus.getDefault().post(new ConnectWifiEvent());
        } else {
            Toast.makeText(getContext(), "连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes after a failure too, so a retry means opening it again.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wifi_connect;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    public static void showDialog(FragmentManager fragmentManager, IWifi wifi) {
        WifiConnectDialog dialog = new WifiConnectDialog();
        Bundle arguments = new Bundle();
        // The IWifi is stored with putSerializable, so the object passed in must be Serializable.
        arguments.putSerializable("WIFI", wifi);
        dialog.setArguments(arguments);
        dialog.setDialogFragment(fragmentManager);
    }
}
