/*
 * A full-width dialog that reads its network from the arguments bundle and offers three choices:
 * free connect, connect with a password through WifiDetailFragment, or cancel. Every button closes
 * the dialog.
 */
package com.jalrevan.superclean.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevan.superclean.base.ui.BaseDialogFragment;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.view.activity.wifi.WifiFreeConnectActivity;
import com.jalrevan.superclean.view.fragment.wifi.WifiDetailFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * Offered for a tapped network: free connect (WifiFreeConnectActivity) or connect with its
 * password.
 */
public class FreeWifiDialog extends BaseDialogFragment {

    private IWifi wifi;

    /**
     * Needed so the framework can recreate the dialog; the network then comes from the saved
     * arguments.
     */
    public FreeWifiDialog() {
    }

    public FreeWifiDialog(IWifi wifi) {
        Bundle args = new Bundle();
        // Stored in the arguments, not in a field, so it survives recreation. This compiles only
        // because IWifi is Serializable.
        args.putSerializable("WIFI", wifi);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_free_wifi;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        wifi = getArguments() == null ? null : (IWifi) getArguments().getSerializable("WIFI");
        // When the arguments hold no network, the dialog closes before any view is filled.
        if (wifi == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.tv_free_wifi_name)).setText(wifi.name());
        view.findViewById(R.id.btn_free_wifi_connect).setOnClickListener(v -> {
            WifiFreeConnectActivity.startActivity(requireActivity());
            dismiss();
        });
        view.findViewById(R.id.btn_free_wifi_password).setOnClickListener(v -> {
            // The parent fragment manager puts the password step where this dialog was shown.
            WifiDetailFragment.connect(requireActivity(), getParentFragmentManager(), wifi);
            dismiss();
        });
        view.findViewById(R.id.btn_free_wifi_cancel).setOnClickListener(v -> dismiss());
    }
}
