/*
 * Builds the tool grid's item list and hands it to the attached view in one call. The list is
 * rebuilt on every call, so a change in the ad setting shows up the next time loadFuncList runs.
 * Nothing is delivered when no view is attached, and the built list is then dropped.
 */
package app.clean.core.presenter;

import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.ArrayList;
import java.util.List;

import app.clean.core.presenter.contract.FuncListContract;
import app.junk.core.base.mvp.BasePresenter;

/**
 * 功能列表: 广告打开时一行原生广告, 然后每个工具一格。
 */
public class FuncListPresenter extends BasePresenter<FuncListContract.FuncListView> {

    public void loadFuncList() {
        List<FunctionItem> list = new ArrayList<>();
        // The ad row goes first and carries 0 for both text and icon, so the view must tell it
        // apart by type rather than by its resources.
        if (ConfigHelper.getInstance().isAdEnable()) {
            list.add(new FunctionItem(FunctionItem.TYPE_AD, 0, 0));
        }
        // Tools appear in the order they are added here.
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.string_app_uninstall, R.drawable.func_ic_uninstall));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.string_app_reset, R.drawable.func_ic_reset));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.junk_apk, R.drawable.func_ic_apk));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.junk_memory, R.drawable.func_ic_memory));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.cpu_cooler, R.drawable.func_ic_cpu));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.name_battery_save, R.drawable.func_ic_battery));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.string_notification_clean, R.drawable.func_ic_notification));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.string_func_image_recycle_label, R.drawable.func_ic_image));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.string_func_video_recycle_label, R.drawable.func_ic_video));
        list.add(new FunctionItem(FunctionItem.TYPE_FUNC, R.string.mobile_wallpaper, R.drawable.func_ic_wallpaper));
        if (isViewAttached()) {
            mView.getFuncListSuccess(list);
        }
    }
}
