/*
 * Base fragment that inflates and binds its layout in onCreateView, then hands the view to
 * initViews. Event bus registration is paired between onCreate and onDestroy, Rx subscriptions
 * gathered through setDisposable are cleared on destroy, and pop takes effect only once per
 * instance.
 */
package com.jalrevan.superclean.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.logging.core.AppLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    public CompositeDisposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the whole
        // fragment lifetime, including while no view exists.
        if (isRegisterEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // With a layout id of 0, no view is inflated, null is returned and initViews is not
        // called.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, view);
            initViews(view);
        } else {
            // 如不需要布局，初始化动作请在 onStart / onLazyInitView 中处理
        }
        return view;
    }


    @Override
    public void onDestroy() {
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (disposable != null) {
            // Disposes every subscription added through setDisposable before the fragment is torn
            // down.
            disposable.clear();
        }
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On each call, logs the class name and the new visibility flag under the UserVisibleHint
        // tag.
        AppLogger.tag("UserVisibleHint").log(getClass().getSimpleName() + ":" + isVisibleToUser);
    }

    public boolean isRegisterEvent() {
        return false;
    }

    //添加
    public void setDisposable(Disposable d) {
        if (disposable == null)
            disposable = new CompositeDisposable();
        disposable.add(d);
    }

    /**
     * Set after the first pop so that repeated calls, such as two 401 errors in a row, pop only
     * once.
     */
    private boolean hasPop = false;

    @Override
    public void pop() {
        if (!hasPop) {
            super.pop();
            hasPop = true;
        }
    }

}
