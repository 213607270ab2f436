/*
 * Lists the devices found by the anti-rub-net scan. The header icon pops the page, and a
 * RecyclerView adapter is handed every list the shared view model publishes.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.model.wifi.WifiAntiRubNetViewModel;
import com.jalrevan.superclean.view.adapter.WifiAntiRubNetListAdapter;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The devices the anti-rub-net scan found, from the activity's WifiAntiRubNetViewModel.
 */
public class WifiAntiRubDeviceListFragment extends BaseFragment {

    public static WifiAntiRubDeviceListFragment getInstance() {
        return new WifiAntiRubDeviceListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_device_list;
    }

    @Override
    public void initViews(View view) {
        CommonHeaderView headerView = view.findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                pop();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        WifiAntiRubNetListAdapter adapter = new WifiAntiRubNetListAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        // The view model comes from the activity's ViewModelProvider, so this page gets the same
        // instance, with its latest list, as other fragments of that activity. Observing with the
        // view lifecycle owner drops the observer when the view is destroyed, so a recreated view
        // gets a fresh adapter and the old one stops receiving updates.
        new ViewModelProvider(requireActivity()).get(WifiAntiRubNetViewModel.class)
                .hostBeanListLive.observe(getViewLifecycleOwner(), adapter::notifySetItems);
    }
}
