/*
 * Gives the power-saving presenter a view type that adds nothing to BaseView.
 */
package app.clean.core.presenter.contract;

import app.junk.core.base.mvp.BaseView;

/**
 * Contract of the power-saving screen, whose work runs in the activity.
 */
public interface SavePowerContract {
    interface View extends BaseView {
    }
}
