package com.jalrevan.superclean.view.fragment.home;

import android.view.View;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

/** The Wi-Fi tab, page 0 of the main screen. */
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View view) {
    }
}
