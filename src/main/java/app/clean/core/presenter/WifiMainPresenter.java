package app.clean.core.presenter;

import app.clean.core.presenter.contract.WifiContract;
import app.junk.core.base.mvp.BasePresenter;

/**
 * The view does its own work; the presenter only holds it while attached.
 */
public class WifiMainPresenter extends BasePresenter<WifiContract.WifiMainView> {
}
