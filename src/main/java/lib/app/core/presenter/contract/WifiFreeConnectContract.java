/*
 * Pairs the free-connect screen with its presenter; IView adds nothing to BaseView.
 */
package lib.app.core.presenter.contract;

import app.junk.core.base.mvp.BaseView;

public interface WifiFreeConnectContract {

    interface IView extends BaseView {
    }
}
