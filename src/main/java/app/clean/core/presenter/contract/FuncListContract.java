/*
 * Declares the one callback the function-list presenter uses to deliver its items; the empty
 * default lets views ignore it.
 */
package app.clean.core.presenter.contract;

import com.jalrevan.superclean.model.FunctionItem;

import java.util.List;

import app.junk.core.base.mvp.BaseView;

/**
 * 功能列表
 */
public interface FuncListContract {

    interface FuncListView extends BaseView {
        /**
         * 功能列表已就绪。只用到 view 本身的页面(如应用管理)不必实现。
         */
        default void getFuncListSuccess(List<FunctionItem> funcList) {
        }
    }
}
