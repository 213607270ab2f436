/*
 * Hosts the Wi-Fi home screen's header, pull-to-refresh, optional extra functions panel and a
 * subtitle that reflects the current network. Pulling to refresh does not scan here. It posts a
 * RefreshWifiListEvent, which WifiListFragment handles, and ends the refresh indicator on a timer.
 * The subtitle follows the wifi LiveData of the activity-scoped WifiViewModel, the same instance
 * the list fragment uses when both sit in one activity. The MotionLayout is disabled once its
 * listeners are set.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.RefreshWifiListEvent;
import com.jalrevan.superclean.model.wifi.Hostspot;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.clean.core.common.handler.CallbackHandler;
import app.logging.core.AppLogger;
import app.clean.core.presenter.WifiMainPresenter;
import app.clean.core.presenter.contract.WifiContract;

import org.greenrobot.eventbus.EventBus;

public class WifiMainFragment extends BaseMVPFragment<WifiMainPresenter> implements WifiContract.WifiMainView {
    /**
     * The callback returns false for every message, so it handles none of them itself.
     */
    private final CallbackHandler mHandler = new CallbackHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            return false;
        }
    });

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_app_name)
    public ImageView mIvAppName;
    @BindView(R.id.iv_setting)
    public ImageView mIvSetting;
    @BindView(R.id.iv_permissions)
    public ImageView mIvPermissions;
    @BindView(R.id.tv_app_subtitle)
    public TextView mTvAppSubtitle;
    @BindView(R.id.main_motion)
    public MotionLayout motionView;
    @BindView(R.id.fragment_wifi_extra_functions)
    public ViewGroup mExtraFunctionsFragment;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;




    /**
     * The arguments bundle is empty; nothing here reads it.
     */
    public static WifiMainFragment newInstance() {

        Bundle args = new Bundle();
        WifiMainFragment fragment = new WifiMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {

        // Tapping the header icon pops this fragment off the fragment stack.
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                pop();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The event carries no reply, so finishRefresh(800) ends the indicator 800 ms
                // later, whatever the scan does.
                EventBus.getDefault().post(new RefreshWifiListEvent());
                smartRefreshLayout.finishRefresh(800);
            }
        });

        // The extra functions panel shows only when ConfigHelper's extended menu flag is on.
        // Otherwise GONE takes it out of the layout entirely.
        mExtraFunctionsFragment.setVisibility(
                ConfigHelper.getInstance().isExtendMenuEnable()
                        ? View.VISIBLE : View.GONE);
        mIvPermissions.setVisibility(View.INVISIBLE);
        if (mIvPermissions.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPermissions, "rotation", 0.0f, 15.0f, -15.0f, 15.0f, -15.0f, 15.0f, 0.0f, 0.0f);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }
        // Activity-scoped, so this is the same WifiViewModel the list fragment gets from that
        // activity.
        WifiViewModel wifiViewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        wifiViewModel.wifi.observe(this, new WifiSubtitleObserver());


        motionView.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }
        });

        // Only logs each drag action. Returning false leaves every drag event unhandled.
        motionView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                AppLogger.tag("motionView").log(view.toString()+"="+dragEvent.getAction());
                return false;
            }
        });
        motionView.setEnabled(false);
    }
    @OnClick({R.id.iv_setting, R.id.iv_permissions})
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_main;
    }

    @Override
    public WifiMainPresenter createPresenter() {
        return new WifiMainPresenter();
    }




    @Override
    public void startScan() {

    }

    @Override
    public void addHotspotItem(Hostspot hotspot) {

    }


    /**
     * A null value picks wifi_head_subtitle_2 and any non-null IWifi picks wifi_head_subtitle_1.
     * Only whether there is a network matters, not which one it is.
     */
    public class WifiSubtitleObserver implements Observer<IWifi> {
        @Override
        public void onChanged(IWifi iWifi) {
            mTvAppSubtitle.setText(iWifi == null ? R.string.wifi_head_subtitle_2 : R.string.wifi_head_subtitle_1);
        }
    }
}
