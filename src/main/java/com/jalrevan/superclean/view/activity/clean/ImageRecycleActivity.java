/*
 * Shows the recycle list of images or videos held by CleanFileRubbishManager and lets the user
 * restore or permanently delete a selection. initViews reads the rubbish type from the launching
 * intent and loads the stored rows. It turns them into a CleanObjectGroup and hands that to a
 * FileCleanerFragment, whose selection callback drives the delete button. Restore and delete both
 * go through the manager, post one EventBus event per item so other screens can follow, and then
 * remove the items from the fragment. An ad may be requested on entry, and on destroy an ad is
 * either requested or handed off by event.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.db.TbFileRubbishEntity;
import com.jalrevan.superclean.model.clean.utils.CleanFileRubbishManager;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.view.adapter.clean.filecleaner.FileCleanerRecyclerViewAdapter;
import com.jalrevan.superclean.view.fragment.clean.FileCleanerFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.common.core.presenter.ImageRecyclePresenter;
import app.common.core.presenter.contract.MvpContract;
import app.clean.core.util.StatusBarUtils;
import lib.common.base.util.TimeUtils;
import app.clean.core.util.ToastUtils;
import app.clean.core.util.DialogUtils;
import app.junk.SizeFormatter;
import app.common.core.util.view.PopupUtils;
import app.common.core.ui.popup.sort.SortPopupWindow;
import app.dialog.confirm.ConfirmDialog;
import app.cleaner.core.ui.list.clean.item.CleanObjectItem;
import app.common.core.data.clean.event.FileEvent;
import app.common.core.data.clean.event.PhysicalDeleteEvent;
import app.common.core.data.clean.event.RecoveryEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MVP view backed by an ImageRecyclePresenter that also handles its own clicks for back, sort,
 * restore and delete.
 */
public class ImageRecycleActivity extends BaseMvpActivity<ImageRecyclePresenter> implements MvpContract.View, View.OnClickListener {

    private static final String TAG = ImageRecycleActivity.class.getSimpleName();
    /**
     * 传递当前删除类型到界面
     */
    public static final String EXTRA_RUBBISH_TYPE = "rubbish_type";

    private FrameLayout back;
    private TextView title;
    private ImageView list_style;
    private ImageView sort;
    private FrameLayout fragment_container;
    private View tabs_shadow;
    private LinearLayout ll_recycle_menu;
    private TextView tv_recovery;
    private TextView clean_btn;
    private RelativeLayout rl_title;

    /**
     * Created once in initViews; the click, delete, restore and sort handlers all dereference it,
     * so they rely on initViews having run.
     */
    private FileCleanerFragment fragment;
    /**
     * 拟删除的文件的类型
     */
    private int rubbishType;

    /**
     * Kept as a field so a tap while the dialog is still showing does not stack a second dialog.
     */
    private ConfirmDialog dialogDeleteTips;
    /**
     * Built on the first sort tap and reused after that.
     */
    private SortPopupWindow fileSortPopupWindow;

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarMode(this, false);
        rl_title = this.findViewById(R.id.rl_title);

        back = this.findViewById(R.id.back);
        back.setOnClickListener(this);

        title = this.findViewById(R.id.title);
        list_style = this.findViewById(R.id.list_style);
        //默认不需要切换
        list_style.setVisibility(View.GONE);
        sort = this.findViewById(R.id.sort);
        sort.setOnClickListener(this);

        fragment_container = this.findViewById(R.id.fragment_container);
        tabs_shadow = this.findViewById(R.id.tabs_shadow);

        ll_recycle_menu = this.findViewById(R.id.ll_recycle_menu);
        tv_recovery = this.findViewById(R.id.tv_recovery);
        tv_recovery.setOnClickListener(this);
        clean_btn = this.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(this);

        //默认看图片
        rubbishType = 1;
        // Any value other than 2 is treated as image: for example, 3 gets the image title, tab
        // type 13 and a group named "image".
        Intent intent = this.getIntent();
        if (null != intent) {
            rubbishType = intent.getIntExtra(EXTRA_RUBBISH_TYPE, 1);
        }
        if (rubbishType == 1) {
            title.setText(R.string.string_func_image_recycle_label);
        } else {
            title.setText(R.string.string_func_video_recycle_label);
        }

        // The group is built synchronously from the stored rows before the fragment exists, so
        // emptiness can be checked here.
        CleanObjectGroup group = createCleanObjectGroup(CleanFileRubbishManager.getInstance(this).queryTbFileRubbish(rubbishType));
        // With no rows there is nothing to restore, delete or sort, so the menu and the sort icon
        // are hidden.
        if (group.getObjectList().size() <= 0) {
            ll_recycle_menu.setVisibility(View.GONE);
            sort.setVisibility(View.GONE);
        } else {
            // A null list disables the delete button and shows a zero size until the fragment
            // reports a selection.
            refreshCleanBtnStatus(0, null);
        }
        // Tab type 12 for video and 13 otherwise; the fragment receives it together with the
        // selection listener.
        int tabType;
        if (rubbishType == 2) {
            tabType = 12;
        } else {
            tabType = 13;
        }
        // Every selection change in the list updates the delete button's enabled state and size
        // label.
        fragment = new FileCleanerFragment(new FileCleanerRecyclerViewAdapter
                .OnItemCheckChangedListener() {
            @Override
            public void onSelectionChanged(long selectedSize, List<CleanObjectItem> body) {
                refreshCleanBtnStatus(selectedSize, body);
            }
        },tabType);
        fragment.setCleanObjectGroup(group);
        if (rubbishType == 2) {
            // The media word is inserted into both tip strings so one resource serves images and
            // videos.
            fragment.setStrEmptyDataTips(getString(R.string.string_source_recycle_empty_tip, "视频"));
        }else {
            fragment.setStrEmptyDataTips(getString(R.string.string_source_recycle_empty_tip, "图片"));
        }
        if (rubbishType == 2) {
            fragment.setStr15DaysHoldTips(getString(R.string.string_source_clean_recycle_tip, "视频"));
        }else {
            fragment.setStr15DaysHoldTips(getString(R.string.string_source_clean_recycle_tip, "图片"));
        }
        // commit() runs later, but the fragment field is already assigned, so handlers that use it
        // are not affected.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                fragment).commit();

        //照片找回开关打开时请求广告
        if (UserData.isLockPhotoRegain()){
            // The show time is saved from the callback and not from this return value, so it is
            // stored only when onAdShow fires.
            if (ConfigHelper.getInstance().requestAdShow(this, 400, null, false,
                    new ConfigHelper.BaseOnAdCallback(){
                        @Override
                        public void onAdShow() {
                            super.onAdShow();
                            //垃圾恢复广告展示了，需要更新展示时间
                            UserData.saveLastPhotoRegainTime(System.currentTimeMillis());
                        }
                    })){
                //广告出现了，才需要弹窗提示
                Toast.makeText(this, getString(R.string.wifi_scan_too_long), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies each stored rubbish row into a CleanObject and derives the display fields: a File
     * from the path, a formatted size, a friendly modified time and the belong-group list. Rows
     * keep their query order, and an empty input gives an empty group named by the rubbish type.
     */
    private CleanObjectGroup createCleanObjectGroup(List<TbFileRubbishEntity> listRubbish) {
        CleanObjectGroup group;
        if (rubbishType == 2) {
            group = new CleanObjectGroup("video");
        } else {
            group = new CleanObjectGroup("image");
        }
        for (TbFileRubbishEntity rubbish : listRubbish) {
            CleanObject object = new CleanObject();
            object.filePath = rubbish.filePath;
            object.file = new File(object.filePath);
            object.fileName = rubbish.fileName;
            object.fileTypeName = rubbish.fileTypeName;
            object.fileSizeBytes = rubbish.fileSizeBytes;
            object.friendlySize = SizeFormatter.format(object.fileSizeBytes);
            object.suffix = rubbish.fileSuffix;
            object.coverImageResId = rubbish.coverImageResId;
            object.dataAddTime = rubbish.dataAddTime;
            object.lastModifiedTime = rubbish.lastModifiedTime;
            object.friendlyLastModifiedTime = TimeUtils.formatFriendlyTime(object.lastModifiedTime);
            object.belongAppName = rubbish.belongAppName;
            object.lstBelongGroup = getListBelongGroup(rubbish.belongGroupList);
            object.playDuration = rubbish.playDuration;
            object.thumbnailsImagePath = rubbish.thumbnailsImagePath;
            object.thumbnailsQuerySelect = rubbish.thumbnailsQuerySelect;
            // The column string is split on commas only when present. Otherwise thumbnailsQueryCols
            // keeps its default.
            if (!TextUtils.isEmpty(rubbish.thumbnailsQueryCols)) {
                object.thumbnailsQueryCols = rubbish.thumbnailsQueryCols.split(",");
            }
            // If parsing the stored URI string throws, thumbnailsQueryUri is left null instead of
            // the whole list failing.
            try {
                object.thumbnailsQueryUri = Uri.parse(rubbish.thumbnailsQueryUri);
            } catch (Exception e) {
                object.thumbnailsQueryUri = null;
            }
            group.addObject(object);
        }
        return group;
    }

    /**
     * Splits a comma-separated group string: "a,b" gives [a, b], and null or empty gives an empty
     * mutable list. String.split drops trailing empty pieces, so "a,b," also gives [a, b].
     */
    private List<String> getListBelongGroup(String belongGroupString) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(belongGroupString)) {
            return list;
        }
        String[] arr = belongGroupString.split(",");
        for (String s : arr) {
            list.add(s);
        }
        return list;
    }

    /**
     * The button is enabled only for a non-null, non-empty selection. For example, two items with
     * selectedFileSize 2048 give an enabled button labelled with SizeFormatter.format(2048), while
     * null or an empty list gives a disabled button showing the zero size.
     */
    private void refreshCleanBtnStatus(long selectedFileSize, List<CleanObjectItem> body) {
        if (body != null) {
            if (body.size() <= 0) {
                clean_btn.setEnabled(false);
                clean_btn.setText("删除 " + SizeFormatter.format(0));
            } else {
                clean_btn.setEnabled(true);
                clean_btn.setText("删除 " + SizeFormatter.format(selectedFileSize));
            }
        } else {
            clean_btn.setEnabled(false);
            clean_btn.setText("删除 " + SizeFormatter.format((0)));
        }
    }

    /**
     * 显示删除确认窗口
     */
    private void showPhysicallyDeleteDialog(List<CleanObjectItem> listForDelete) {
        // The count feeds a plural resource, so one item and several items get different wording.
        int cntSelected = listForDelete.size();

        // A new dialog is built on each tap unless one is already showing, and taps made while it
        // shows do nothing. The listener captures this call's list, so confirm deletes the items
        // that were selected when the dialog opened.
        if (null == dialogDeleteTips || !dialogDeleteTips.isShowing()) {
            //准备删除提示文字
            String message = String.format(Locale.US, getResources().getQuantityString(R.plurals
                    .wa_dialog_delete_x_items, cntSelected), cntSelected);
            // The description resource takes the delete-description string as its argument, and
            // the result is formatted again with that same string.
            String messageDesc = String.format(Locale.US, getString(R.string
                    .app_clean_confirm_delete_dialog_desc, getString(R
                    .string.string_big_file_delete_des)), getString(R.string
                    .string_big_file_delete_des));

            //准备框
            dialogDeleteTips = new ConfirmDialog(
                    this,
                    message,
                    messageDesc,
                    getString(R.string.wa_clean_dialog_cancel_text),
                    getString(R.string.wa_clean_dialog_delete_text));
            dialogDeleteTips.setIconResource(R.drawable.ic_dialog_video_clean);
            dialogDeleteTips.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    //点击取消按钮消失
                    DialogUtils.dismiss(dialogDeleteTips);
                }

                @Override
                public void onConfirm() {
                    //确认后执行删除
                    doPhysicallyDelete(listForDelete);
                    DialogUtils.dismiss(dialogDeleteTips);
                }

                @Override
                public void onDismiss() {
                    //消失时关闭对话框
                    DialogUtils.dismiss(dialogDeleteTips);
                }
            });
            //显示
            DialogUtils.show(dialogDeleteTips);
        }
    }

    /**
     * 清空指定的清理垃圾
     */
    private void doPhysicallyDelete(List<CleanObjectItem> listForDelete) {
        CleanFileRubbishManager manager = CleanFileRubbishManager.getInstance(this);
        // Results arrive through the listener. onError only logs and toasts, leaving the list and
        // selection as they were. onFinish resets the button, notifies other screens and then
        // drops the items from the fragment.
        manager.physicallyDelete(true, rubbishType, listForDelete, new CleanFileRubbishManager
                .OnProcessListener() {
            @Override
            public void onError(String strError) {
                Log.e(TAG, "manager.physicallyDelete()==> onError=" + strError);
                ToastUtils.show(strError);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "manager.physicallyDelete()==> onFinish");
                refreshCleanBtnStatus(0, null);
                //发出删除事件，联动其他界面的
                for (CleanObjectItem item : listForDelete) {
                    FileEvent event = new PhysicalDeleteEvent();
                    event.filePath = item.cleanObject.filePath;
                    // Only the first belong group of each item travels in the event.
                    event.belongGroup = item.cleanObject.lstBelongGroup.get(0);
                    EventBus.getDefault().post(event);
                }
                // The fragment's boolean result picks the menu visibility; unlike restore, the
                // sort icon is left unchanged here.
                if (fragment.removeSelectedItems()){
                    ll_recycle_menu.setVisibility(View.GONE);
                }else {
                    ll_recycle_menu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each branch tests a different id, so at most one of them runs per click even without
     * else-if.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
        if (v.getId() == R.id.sort) {
            showSortPopupWindow();
        }
        if (v.getId() == R.id.tv_recovery) {
            fragment.getSelectedItemFileSize();
            //准备回收清理列表
            final List<CleanObjectItem> listForRecovery = fragment.getSelectedBodyItems();
            // With nothing selected, the manager is not called and no events are posted.
            if (listForRecovery.size() <= 0) {
                return;
            }
            CleanFileRubbishManager manager = CleanFileRubbishManager.getInstance(this);
            // Restore mirrors delete: on finish, each item is posted as a RecoveryEvent carrying
            // its CleanObject, and then the items are removed from the list.
            manager.recovery(rubbishType, listForRecovery, new CleanFileRubbishManager
                    .OnProcessListener() {
                @Override
                public void onError(String strError) {
                    Log.e(TAG, "manager.physicallyDelete()==> onError=" + strError);
                    ToastUtils.show(strError);
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "manager.physicallyDelete()==> onFinish");
                    refreshCleanBtnStatus(0, null);
                    //发出恢复事件，联动其他界面的
                    for (CleanObjectItem item : listForRecovery) {
                        RecoveryEvent event = new RecoveryEvent();
                        event.filePath = item.cleanObject.filePath;
                        event.belongGroup = item.cleanObject.lstBelongGroup.get(0);
                        event.cleanObject = item.cleanObject;
                        EventBus.getDefault().post(event);
                    }
                    // Here the sort icon follows the menu, so both are hidden or shown together.
                    if (fragment.removeSelectedItems()) {
                        ll_recycle_menu.setVisibility(View.GONE);
                        sort.setVisibility(View.GONE);
                    } else {
                        ll_recycle_menu.setVisibility(View.VISIBLE);
                        sort.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (v.getId() == R.id.clean_btn) {
            fragment.getSelectedItemFileSize();
            // The selection is read at tap time and passed to the dialog, which holds it until
            // confirm.
            showPhysicallyDeleteDialog(fragment.getSelectedBodyItems());
        }
    }

    @Override
    public void onDestroy() {
        // Looks up the ad config for slot 402. An "INTERACTION" type is handed off by posting a
        // PureAdEvent for a subscriber to handle, while a missing config or any other type is
        // requested directly with this activity.
        CloudConfig.AdCfg info = ConfigHelper.getInstance().getAdCfg(402);
        if (info == null) {
            ConfigHelper.getInstance().requestAdShow(this, 402, null, false,
                    null);
        } else {
            if (TextUtils.equals("INTERACTION", info.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(info, false));
            } else {
                ConfigHelper.getInstance().requestAdShow(this, 402, null, false,
                        null);
            }
        }
        // super.onDestroy() runs last, so the activity is still the context passed to
        // requestAdShow above.
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_recyle;
    }

    @Override
    public ImageRecyclePresenter createPresenter() {
        return new ImageRecyclePresenter();
    }

    /**
     * 显示排序弹窗
     */
    private void showSortPopupWindow() {
        // The popup is inflated once and reused. Its listener maps size to mode 3, newest to 1,
        // oldest to 2 and name to 4, applies each through the fragment and then closes the popup.
        if (null == fileSortPopupWindow) {
            fileSortPopupWindow = new SortPopupWindow(LayoutInflater.from(this)
                    .inflate(R.layout.view_popup_sort_layout, null));
            fileSortPopupWindow.setOnSortSelectedListener(new SortPopupWindow
                    .OnSortSelectedListener() {
                @Override
                public void onSortBySize() {
                    switchSortMode(3);
                    PopupUtils.dismiss(fileSortPopupWindow);
                }

                @Override
                public void onSortNewest() {
                    switchSortMode(1);
                    PopupUtils.dismiss(fileSortPopupWindow);
                }

                @Override
                public void onSortOldest() {
                    switchSortMode(2);
                    PopupUtils.dismiss(fileSortPopupWindow);
                }

                @Override
                public void onSortByName() {
                    switchSortMode(4);
                    PopupUtils.dismiss(fileSortPopupWindow);
                }
            });
        }
        // The offsets move the drop-down left of the sort icon by qb_px_82 and below it by
        // qb_px_12.
        PopupUtils.showAsDropDown(fileSortPopupWindow, sort,
                -(int) getResources().getDimension(R.dimen.qb_px_82),
                (int) getResources().getDimension(R.dimen.qb_px_12));
    }

    /**
     * 切换排序的模式
     */
    private void switchSortMode(int sortMode) {
        fragment.switchSortMode(sortMode);
    }
}
