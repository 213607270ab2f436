/*
 * MVP activity base: after the base onCreate has set up the layout and views, it creates the
 * presenter and attaches this activity as its view, then detaches it after the base onDestroy. A
 * 401 error finishes the activity; notices and other errors appear as short toasts.
 */
package com.jalrevan.superclean.base.ui;

import android.os.Bundle;
import android.widget.Toast;

import app.junk.core.base.mvp.BasePresenter;
import app.junk.core.base.mvp.BaseView;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    public P mPresenter;

    /**
     * 创建Presenter
     */
    public abstract P createPresenter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs inside super.onCreate, so mPresenter is still null there; subclasses must
        // wait until after onCreate to use it.
        mPresenter = createPresenter();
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
        Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int errNo, String errMsg) {
        // 401 finishes the activity without a toast; any other code shows errMsg.
        switch (errNo) {
            case 401:
                finish();
                break;
            default:
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
