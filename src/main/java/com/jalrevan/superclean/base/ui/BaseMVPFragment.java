/*
 * MVP fragment base: it creates its presenter after the base onCreate has registered for events,
 * attaches this fragment as the presenter's view, and detaches it after the base onDestroy. Errors
 * with code 401 pop the fragment; notices and other errors are shown as short toasts.
 */
package com.jalrevan.superclean.base.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.junk.core.base.mvp.BasePresenter;
import app.junk.core.base.mvp.BaseView;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment implements BaseView {
    public P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // createPresenter may return null, in which case nothing is attached or detached.
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void showNotice(String notice) {
        Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int errNo, String errMsg) {
        // 401 closes the screen through pop, which the base class runs only once; every other code
        // shows errMsg.
        switch (errNo) {
            case 401:
                pop();
                break;
            default:
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
