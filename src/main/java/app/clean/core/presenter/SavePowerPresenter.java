package app.clean.core.presenter;

import app.clean.core.presenter.contract.SavePowerContract;
import app.junk.core.base.mvp.BasePresenter;

/**
 * Presenter of the power-saving screen; the screen calls none of its members.
 */
public class SavePowerPresenter extends BasePresenter<SavePowerContract.View> {
}
