/*
 * Base activity that prepares the screen in onCreate in a fixed order: an optional slide-in
 * transition, the secure flag in privacy mode, a one-time network snapshot, orientation for popup
 * activities, the layout from getLayoutId, view binding, event bus registration and finally
 * initViews. onDestroy undoes the event registration and disposes the Rx subscriptions collected
 * through setDisposable, so subclasses only supply a layout id and their view setup.
 */
package com.jalrevan.superclean.base.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.common.utils.ScreenUtils;
import app.junk.core.util.NetworkUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 需要支持事件接收器需要重写 {@link #isRegisterEvent}返回 true
 */
public abstract class BaseActivity extends SupportActivity {

    public boolean setShowWhenLocked = false;
    public Context mContext;
    public boolean isConnected = false;

    public CompositeDisposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transition is requested before super.onCreate; subclasses that return false from
        // useTransitionAnim keep the default opening animation.
        if (useTransitionAnim()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.no_slide);
        }
        super.onCreate(savedInstanceState);
        // While privacy mode is on, FLAG_SECURE keeps the window out of screenshots and off
        // non-secure displays.
        if (ScreenUtils.isPrivacyModeEnabled(getApplicationContext())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        mContext = this;
        // Read once at creation; this class never updates it when connectivity changes later.
        isConnected = NetworkUtils.isNetworkConnected(this);
        if (isPopupActivity()) {
            // Only popup activities are affected: on API level 26 exactly the orientation is left
            // unspecified, and on every other level it is locked to portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // A layout id of 0 skips setContentView, but ButterKnife.bind still runs against whatever
        // content the window has.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        ButterKnife.bind(this);

        // Registered before initViews, so events of the work that initViews starts are not missed.
        if (isRegisterEvent()) {
            EventBus.getDefault().register(this);
        }

        initViews();

    }


    @Override
    public void onDestroy() {
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        // Stays null until the first setDisposable call, hence the check; clear disposes every
        // collected subscription before the activity is torn down.
        if (disposable != null) {
            disposable.clear();
        }
        super.onDestroy();
    }


    //添加
    public void setDisposable(Disposable d) {
        // Created lazily on first use, so activities that never add a subscription allocate
        // nothing.
        if (disposable == null)
            disposable = new CompositeDisposable();
        disposable.add(d);
    }

    public boolean isRegisterEvent() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public boolean isPopupActivity() {
        return false;
    }

    public boolean useTransitionAnim() {
        return true;
    }

}
