package app.common.core.presenter;

import app.junk.core.base.mvp.BasePresenter;
import app.junk.core.base.mvp.BaseView;

/**
 * Presenter of the junk list screen.
 */
public class RubbishCleanPresenter extends BasePresenter<BaseView> {
}
