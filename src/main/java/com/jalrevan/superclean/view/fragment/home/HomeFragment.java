/*
 * Hosts WifiMainFragment as a child and fills the home list inside that child's view. A lifecycle
 * callback registered in onCreate catches the child's view creation. It builds a HomeListAdapter
 * from the rows in buildItems and rebinds them whenever the network in the shared WifiViewModel
 * changes. Of the two events, one rebuilds the rows and the other only rebinds them.
 */
package com.jalrevan.superclean.view.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.EventHomeHeadRefresh;
import com.jalrevan.superclean.model.events.EventHomeListRefresh;
import com.jalrevan.superclean.model.homeitem.HomeItem;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.model.homeitem.NativeAdItem;
import com.jalrevan.superclean.model.homeitem.ToolHomeItem;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.view.adapter.home.HomeListAdapter;
import com.jalrevan.superclean.view.fragment.wifi.WifiMainFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi tab, page 0 of the main screen: WifiMainFragment (header, pull to refresh, the
 * network list) with the home list (tools) in its extra-functions block.
 */
public class HomeFragment extends BaseFragment {

    /**
     * A new adapter replaces this one each time WifiMainFragment's view is created; it is null
     * before that.
     */
    private HomeListAdapter homeListAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home list goes into WifiMainFragment's extra-functions block once its view exists.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The callback is registered in onCreate, before initViews adds the child, so it
                // sees the child's first view. The false flag limits it to direct children of this
                // fragment.
                if (f instanceof WifiMainFragment) {
                    RecyclerView recyclerView = v.findViewById(R.id.rv_home_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    // Each new child view gets a new adapter.
                    homeListAdapter = new HomeListAdapter(requireActivity());
                    recyclerView.setAdapter(homeListAdapter);
                    // The rows are filled first. The observer below is tied to the child's view
                    // lifecycle, so it stops when that view is destroyed.
                    homeListAdapter.notifySetItems(buildItems());
                    // the status row names the network the phone is on
                    new ViewModelProvider(requireActivity()).get(WifiViewModel.class).wifi
                            .observe(f.getViewLifecycleOwner(), wifi -> homeListAdapter.notifyDataSetChanged());
                }
            }
        }, false);
    }

    @Override
    public void initViews(View view) {
        // After recreation the fragment manager restores the child itself, so a child is added
        // only when the container has none yet.
        if (getChildFragmentManager().findFragmentById(R.id.home_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.home_container, WifiMainFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Header (speed test, safety check), Wi-Fi status, the tools, the ad row when ads are on, and
     * the footer.
     */
    private List<IHomeItem> buildItems() {
        // Whether the ad row appears is read from ConfigHelper on every call, so a rebuild after a
        // config change adds or drops it. There is one tool row per Tool constant, in declaration
        // order.
        List<IHomeItem> items = new ArrayList<>();
        items.add(new HomeItem(IHomeItem.TYPE_HEADER));
        items.add(new HomeItem(IHomeItem.TYPE_WIFI_STATUS));
        for (ToolHomeItem.Tool tool : ToolHomeItem.Tool.values()) {
            items.add(new ToolHomeItem(requireActivity(), tool));
        }
        if (ConfigHelper.getInstance().isAdEnable()) {
            items.add(new NativeAdItem());
        }
        items.add(new HomeItem(IHomeItem.TYPE_FOOTER));
        return items;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeListRefresh(EventHomeListRefresh event) {
        // buildItems calls requireActivity, which throws once the fragment is detached; the
        // isAdded check prevents that.
        if (homeListAdapter != null && isAdded()) {
            homeListAdapter.notifySetItems(buildItems());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeHeadRefresh(EventHomeHeadRefresh event) {
        // Rebinds the existing rows without rebuilding them.
        if (homeListAdapter != null) {
            homeListAdapter.notifyDataSetChanged();
        }
    }
}
