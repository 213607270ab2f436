package app.common.base.presenter;

import app.clean.core.presenter.contract.FuncListContract;
import app.junk.core.base.mvp.BasePresenter;

/**
 * Presenter of the tool screens (result screen, app manager); they call none of its members.
 */
public class ActivityPresenter extends BasePresenter<FuncListContract.FuncListView> {
}
