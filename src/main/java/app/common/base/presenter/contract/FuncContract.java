package app.common.base.presenter.contract;

import app.junk.core.base.mvp.BaseView;

/**
 * Contract of the tool screens (result screen, app manager), whose work runs in the activities.
 */
public interface FuncContract {
    interface FuncListView extends BaseView {
    }
}
