/*
 * Declares the view side of plain MVP screens, adding nothing to BaseView's two callbacks.
 */
package app.common.core.presenter.contract;

import app.junk.core.base.mvp.BaseView;

/**
 * Contract of the plain MVP screens.
 */
public interface MvpContract {

    interface View extends BaseView {
    }
}
