package cleaner.app.core.presenter;

import app.junk.core.base.mvp.BasePresenter;

import cleaner.app.core.presenter.contract.CleanContract;

/**
 * Presenter of the boost and notification-clean screens; they call none of its members.
 */
public class CleanPresenter extends BasePresenter<CleanContract.CleanView> {
}
