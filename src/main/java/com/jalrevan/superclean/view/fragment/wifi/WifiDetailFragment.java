/*
 * Shows one network's details, read back from the arguments Bundle in initViews, and offers
 * connect and forget through the activity-scoped WifiViewModel. The static connect and securityOf
 * need no instance; initViews uses both, and each action reports its outcome in a short toast.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.Wifi;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.view.dialog.WifiConnectDialog;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * One network: name, signal, security and state, with connect and forget.
 */
public class WifiDetailFragment extends BaseFragment {

    private IWifi wifi;

    public static WifiDetailFragment newInstance(IWifi wifi) {
        Bundle args = new Bundle();
        // The network is stored as a Serializable in the arguments so it is restored with the
        // fragment; initViews reads it back under the same "WIFI" key.
        args.putSerializable("WIFI", wifi);
        WifiDetailFragment fragment = new WifiDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A secured network asks for its password in WifiConnectDialog; an open one connects at once.
     */
    public static void connect(FragmentActivity activity, FragmentManager fragmentManager, IWifi wifi) {
        if (Wifi.isSecured(wifi)) {
            WifiConnectDialog.showDialog(fragmentManager, wifi);
            return;
        }
        // An open network skips the dialog and goes straight to the activity's view model. The
        // boolean connectWifi returns chooses between the connecting text and the failure text.
        boolean connected = new ViewModelProvider(activity).get(WifiViewModel.class).connectWifi(wifi);
        Toast.makeText(activity, connected ? R.string.wifi_connecting : R.string.wifi_connect_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * "WPA2-PSK", "WEP", ... from the capabilities text, or the open-network label.
     */
    public static String securityOf(IWifi wifi, String openLabel) {
        // A capabilities string can name several schemes, and the first test that matches wins, so
        // the order sets priority: SAE first, then EAP before PSK, WPA2/RSN before WPA, and WEP
        // last. For example, "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives "WPA2-PSK",
        // "[RSN-PSK+SAE-CCMP]" gives "WPA3-SAE", and "[ESS]" falls through to openLabel.
        String c = wifi.capabilities();
        if (c.contains("SAE")) {
            return "WPA3-SAE";
        } else if (c.contains("WPA2-EAP") || c.contains("RSN-EAP")) {
            return "WPA2-EAP";
        } else if (c.contains("WPA2-PSK") || c.contains("RSN-PSK")) {
            return "WPA2-PSK";
        } else if (c.contains("WPA-EAP")) {
            return "WPA-EAP";
        } else if (c.contains("WPA-PSK")) {
            return "WPA-PSK";
        } else if (c.contains("WEP")) {
            return "WEP";
        }
        return openLabel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_detail;
    }

    @Override
    public void initViews(View view) {
        // The field is filled here before any click handler is set, because the connect and forget
        // handlers below read it.
        wifi = (IWifi) requireArguments().getSerializable("WIFI");
        CommonHeaderView headerView = view.findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                pop();
            }
        });
        ((TextView) view.findViewById(R.id.tv_wifi_detail_name)).setText(wifi.name());
        ((TextView) view.findViewById(R.id.tv_wifi_detail_signal)).setText(getString(R.string.wifi_detail_signal_value, wifi.level()));
        ((TextView) view.findViewById(R.id.tv_wifi_detail_security)).setText(securityOf(wifi, getString(R.string.wifi_security_open)));
        ((TextView) view.findViewById(R.id.tv_wifi_detail_state)).setText(wifi.isConnected() ? R.string.wifi_state_connected : R.string.wifi_state_not_connected);
        // The parent fragment manager is the one that shows WifiConnectDialog when the network is
        // secured.
        view.findViewById(R.id.btn_wifi_detail_connect).setOnClickListener(v -> connect(requireActivity(), getParentFragmentManager(), wifi));
        view.findViewById(R.id.btn_wifi_detail_forget).setOnClickListener(v -> {
            // removeWifi's result chooses between the forgotten text and the not-saved text.
            boolean removed = new ViewModelProvider(requireActivity()).get(WifiViewModel.class).removeWifi(wifi);
            Toast.makeText(getContext(), removed ? R.string.wifi_forgotten : R.string.wifi_not_saved, Toast.LENGTH_SHORT).show();
        });
    }
}
