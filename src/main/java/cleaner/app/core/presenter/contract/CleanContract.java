/*
 * Holds the single view interface that CleanPresenter takes as its type parameter.
 */
package cleaner.app.core.presenter.contract;

import app.junk.core.base.mvp.BaseView;

/**
 * Contract of the boost and notification-clean screens. Their work runs in the activities, so
 * the view needs nothing beyond BaseView.
 */
public interface CleanContract {
    interface CleanView extends BaseView {
    }
}
