package com.jalrevan.superclean.view.fragment.clean;

import android.view.View;

import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

/** The clean tab, page 1 of the main screen. */
public class CleanFragment extends BaseFragment {

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    public void initViews(View view) {
    }
}
