/*
 * Declares an empty view type for the Wi-Fi optimize presenter.
 */
package app.clean.core.presenter.contract;

import app.junk.core.base.mvp.BaseView;

public interface WifiOptimizeContract {

    interface View extends BaseView {
    }
}
