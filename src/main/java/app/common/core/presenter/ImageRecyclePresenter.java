package app.common.core.presenter;

import app.common.core.presenter.contract.MvpContract;
import app.junk.core.base.mvp.BasePresenter;

/**
 * Presenter of the recycle bin screen; the screen does its work through CleanFileRubbishManager.
 */
public class ImageRecyclePresenter extends BasePresenter<MvpContract.View> {
}
