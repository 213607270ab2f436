package app.clean.core.presenter;

import app.junk.core.base.mvp.BasePresenter;
import app.junk.core.base.mvp.BaseView;

/**
 * Presenter of the junk scan screen; the screen drives JunkScanner itself.
 */
public class RubbishCleanScanPresenter extends BasePresenter<BaseView> {
}
