package lib.app.core.presenter;

import app.junk.core.base.mvp.BasePresenter;
import lib.app.core.presenter.contract.WifiFreeConnectContract;

/**
 * The view does its own work; the presenter only holds it while attached.
 */
public class WifiFreeConnectPresenter extends BasePresenter<WifiFreeConnectContract.IView> {
}
