/*
 * Drives a junk scan screen in stages linked by bus events. initViews starts an app-size scan and
 * sets up the scan views. A CountEntity event lands in cacheCount, which adds the cache rows to
 * treeItemBeanList and starts the junk scan 5000 ms later, keeping its id in taskId. Sizes from
 * ItemFoundEvent for that task add up in size. The matching ScanFinishedEvent leads, through
 * showAd and either an ad callback or TimeoutTask, to onScanSuccess, which adds scan and memory
 * rows and shows the checkable list. The clean button deletes the checked leaves under delTaskId,
 * and the matching ClearFinishedEvent opens RubbishCleaningScanActivity with the summed size.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.CountEntity;
import com.jalrevan.superclean.model.TreeItemBean;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.widget.IncreaseLinearlayout;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.RotationView;
import com.jalrevan.superclean.view.widget.RubbishRotationView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.JunkScanner;
import app.junk.JunkStats;
import app.junk.SizeFormatter;
import app.clean.core.util.StatusBarUtils;
import app.junk.core.ClearFinishedEvent;
import app.junk.core.ItemFoundEvent;
import app.junk.core.JunkGroup;
import app.junk.core.ScanFinishedEvent;
import app.clean.core.presenter.RubbishCleanScanPresenter;
import app.clean.core.ui.adapter.CommonTreeAdapter;
import app.clean.core.ui.tree.node.TreeNode;
import lib.app.core.util.TaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RubbishCleanScanActivity extends BaseMvpActivity<RubbishCleanScanPresenter> {

    private static final String TAG = "RubbishCleanScanActivit";
    @BindView(R.id.top)
    public LinearLayout title_layout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.layout_top)
    public ConstraintLayout layout_top;
    @BindView(R.id.layout_bottom)
    public LinearLayout layout_bottom;
    @BindView(R.id.cache_junk_area)
    public RubbishRotationView cache_junk_area;
    @BindView(R.id.residual_junk_area)
    public RubbishRotationView residual_junk_area;
    @BindView(R.id.other_junk_area)
    public RubbishRotationView other_junk_area;
    @BindView(R.id.layout_rubbish_scan_increaselayout)
    public IncreaseLinearlayout layout_rubbish_scan_increaselayout;
    @BindView(R.id.rubbish_scan_circle_area)
    public RotationView rubbish_scan_circle_area;
    @BindView(R.id.tv_all_data)
    public IncreaseLinearlayout tv_all_data;
    @BindView(R.id.rubbish_list_rlv)
    public ListView mLstTreeView;

    /**
     * Null until onScanSuccess builds it from treeItemBeanList. onAdFinish tests this null to tell
     * whether the list is already filled, and onClick walks it to collect checked rows.
     */
    public ArrayList<TreeNode> mTreeData;
    private CommonTreeAdapter mCommonTreeAdapter;
    @BindView(R.id.big_ads_img)
    public NativeMediaView big_ads_img; // 广告图片
    /**
     * Running sum of the sizes of items found by the junk scan whose id equals taskId.
     * onScanSuccess adds it to the displayed total.
     */
    private long size;

    /**
     * App cache total set in cacheCount: installed-app cache plus the summed cache of every entry
     * in appEntities, whether or not that entry got a row.
     */
    private long allCacheSize;
    /**
     * Two uses in turn. onScanSuccess sets it to the total shown after the scan. onClick resets it
     * and refills it with the checked leaf sizes, which parseDeleteSuccessEvent formats and passes
     * on.
     */
    private long newAllCacheSize;
    /**
     * Id returned by scanJunk. ItemFoundEvent and ScanFinishedEvent with any other task id are
     * ignored.
     */
    private int taskId = 0;
    /**
     * Id returned by deleteJunk in onClick. Only a ClearFinishedEvent with this id opens the
     * result screen.
     */
    private int delTaskId = 0;
    /**
     * Set on the first startAnimation call, so later 106 messages do not restart the rotations.
     */
    private boolean isStart = false;
    private boolean isFromPopup = false;
    private ArrayList<AppEntity> appEntities;
    /**
     * initViews sets it false. An ad callback or TimeoutTask sets it true. The ad callbacks cancel
     * TimeoutTask only while it is still false.
     */
    private boolean isAnimFinish = true;

    /**
     * Message code 106 is sent when the fade-out of the scan circle ends in onScanSuccess. On that
     * message startAnimation runs on the thread that created the activity.
     */
    private final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 106) {
                startAnimation();
            }
        }
    };

    /**
     * Header row of the app cache group, id 1, pid 0. The system cache row (id 2) and the app rows
     * (pid 1) hang under it.
     */
    public TreeItemBean treeAll = new TreeItemBean();
    /**
     * Flat list of rows, each linked to its parent by pid. cacheCount adds the cache rows,
     * onScanSuccess appends scan groups and memory, then converts the whole list into TreeNodes.
     */
    private final List<TreeItemBean> treeItemBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_scan;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public RubbishCleanScanPresenter createPresenter() {
        return new RubbishCleanScanPresenter();
    }

    /**
     * Maps each bean to a checkable TreeNode carrying id, parent id, name, icon type, icon and
     * size. The bean is kept on the node so onClick can hand it to deleteJunk. Null or empty input
     * gives an empty list.
     */
    private ArrayList<TreeNode> getNodeList(List<TreeItemBean> treeItemBeanList) {
        ArrayList<TreeNode> nodeList = new ArrayList<>();
        if (treeItemBeanList != null && treeItemBeanList.size() > 0) {
            for (TreeItemBean item : treeItemBeanList) {
                TreeNode node = new TreeNode(item.getId(), item.getPid(), item.getName(), item.getIconType(), item.getDrawableIcon(), item.getCacheSize());
                node.setItemBean(item);
                node.setCheckable(true);
                nodeList.add(node);
            }
        }

        return nodeList;
    }

    /**
     * Fills the result list and swaps the scan view for the result view. It relies on appEntities
     * from cacheCount, because the scan whose finish leads here is only started there. Row ids are
     * offset by the app count n, in ranges of their own. For example, with n = 5, group 0 gets id
     * 10005 and its categories get 10105, 10106 and so on, group 1 gets 20005. The memory row is 405
     * and its child 415.
     */
    private void onScanSuccess() {
        // Fades and enlarges the scan circle over 3000 ms. Message 106 is posted only at the end,
        // so the rotations begin after the fade.
        ViewCompat.animate(rubbish_scan_circle_area).setDuration(3000).alpha(0f).scaleX(1.1f).scaleY(1.1f).withLayer().withEndAction(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(106);
            }
        }).start();
        for (int i = 0; i < JunkScanner.getInstance(mContext).getGroups().size(); i++) {
            JunkGroup item = JunkScanner.getInstance(mContext).getGroups().get(i);
            // A group gets rows only if its total size is above 0 and cacheCount has already set
            // appEntities.
            if (item != null && item.getTotalSize() > 0 && appEntities != null) {
                TreeItemBean groupItemBean = new TreeItemBean();
                groupItemBean.setId(String.valueOf(10000 * (i + 1) + appEntities.size()));
                groupItemBean.setPid("0");
                groupItemBean.setName(getString(item.getNameResId()));
                groupItemBean.setIconType(-1);
                groupItemBean.setCacheSize(item.getTotalSize());
                treeItemBeanList.add(groupItemBean);
                // Inside a kept group, every category gets a row, even one whose own size is 0.
                for (int j = 0; j < item.getCategories().size(); j++) {
                    TreeItemBean categoryItemBean = new TreeItemBean();
                    categoryItemBean.setId(String.valueOf(10000 * (i + 1) + 100 + j + appEntities.size()));
                    categoryItemBean.setPid(String.valueOf(10000 * (i + 1) + appEntities.size()));
                    categoryItemBean.setName(getString(item.getCategories().get(j).getNameResId()));
                    categoryItemBean.setIconType(0);
                    // The category's found items travel with the row, so onClick can pass them to
                    // deleteJunk when it is checked.
                    categoryItemBean.setItems(item.getCategories().get(j).getItems());
                    categoryItemBean.setCacheSize(item.getCategories().get(j).getSize());
                    treeItemBeanList.add(categoryItemBean);
                }
            }
        }
        // 已用内存作为内存缓存
        final long memoryUsage = JunkStats.getTotalMemory() - new JunkStats(mContext).getAvailableMemory();
        TreeItemBean memoryItemBean = new TreeItemBean();
        memoryItemBean.setId(String.valueOf(400 + appEntities.size()));
        memoryItemBean.setPid("0");
        memoryItemBean.setName("内存缓存");
        memoryItemBean.setIconType(-1);
        memoryItemBean.setCacheSize(memoryUsage);
        treeItemBeanList.add(memoryItemBean);
        TreeItemBean memoryChildItemBean = new TreeItemBean();
        memoryChildItemBean.setId(String.valueOf(410 + appEntities.size()));
        memoryChildItemBean.setPid(String.valueOf(400 + appEntities.size()));
        memoryChildItemBean.setName("内存缓存");
        memoryChildItemBean.setIconType(0);
        memoryChildItemBean.setCacheSize(memoryUsage);
        treeItemBeanList.add(memoryChildItemBean);


        // For example, allCacheSize 300, size 200 and memoryUsage 500 give 1000.
        newAllCacheSize = allCacheSize + size + memoryUsage;
        tv_all_data.setTitle(newAllCacheSize > 0 ? SizeFormatter.format(newAllCacheSize) : "");
        tv_all_data.setTitleSize(36f);
        tv_all_data.setTitleColor(getResources().getColor(R.color.c_0bb5c6));
        tv_all_data.setUnitSize(14f);
        tv_all_data.setUnitColor(getResources().getColor(R.color.c_0bb5c6));
        // formatSize returns the number and the unit as two strings. Element 0 becomes the title
        // and element 1 the unit, replacing the single string set above.
        final String[] rubbish_clean_text_size = SizeFormatter.formatSize(newAllCacheSize);
        tv_all_data.setTitle(rubbish_clean_text_size[0]);
        tv_all_data.setUnit(rubbish_clean_text_size[1]);

        mTreeData = getNodeList(treeItemBeanList);
        mCommonTreeAdapter = new CommonTreeAdapter(mLstTreeView, this, mTreeData, 2, R.drawable.checkbox_checked, R.drawable.checkbox_unchecked);

        mCommonTreeAdapter.setOnItemCheckedListener(new CommonTreeAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, TreeNode node, boolean isChecked) {

            }
        });
        mLstTreeView.setAdapter(mCommonTreeAdapter);

        // Hides the scan area and shows the result list with the clean button.
        layout_top.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * The result of requestAdShow picks the timeout delay. False runs TimeoutTask at once. True
     * gives the ad 10000 ms, after which TimeoutTask fills the list anyway. The callbacks cancel
     * that pending timeout once the ad shows or finishes.
     */
    private void showAd() {
        if (!ConfigHelper.getInstance().requestAdShow(this, 350, null, isFromPopup, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public void onAdFinish() {
                if (!isAnimFinish) {
                    TaskScheduler.cancel(TimeoutTask);
                    isAnimFinish = true;
                }
                // The timeout may have filled the list already.
                if (mTreeData == null) {
                    onScanSuccess();
                    // Makes the same follow-up ad request as TimeoutTask, but only when this
                    // callback was the one that filled the list.
                    ConfigHelper.getInstance().requestAdShow(RubbishCleanScanActivity.this, 352, null, isFromPopup, null);
                }
            }

            @Override
            public void onAdShow() {
                if (!isAnimFinish) {
                    TaskScheduler.cancel(TimeoutTask);
                    isAnimFinish = true;
                }
            }
        })) {
            TaskScheduler.postDelayed(TimeoutTask, 0);
        } else {
            TaskScheduler.postDelayed(TimeoutTask, 10000);
        }
    }

    /**
     * Fills the list and makes the follow-up ad request without checking mTreeData. The ad
     * callbacks cancel it while isAnimFinish is false, and onDestroy cancels it too.
     */
    private Runnable TimeoutTask = new Runnable() {
        @Override
        public void run() {
            isAnimFinish = true;
            onScanSuccess();
            ConfigHelper.getInstance().requestAdShow(RubbishCleanScanActivity.this, 352, null, isFromPopup, null);
        }
    };//超时任务

    /**
     * Each view is checked for null before use, because unbind sets the bound fields to null.
     */
    private void startAnimation() {
        if (isStart) {
            return;
        }
        isStart = true;
        if (rubbish_scan_circle_area != null) {
            rubbish_scan_circle_area.start();
        }
        if (cache_junk_area != null) {
            cache_junk_area.startRotation();
        }
        if (residual_junk_area != null) {
            residual_junk_area.startRotation();
        }
        if (other_junk_area != null) {
            other_junk_area.startRotation();
        }
    }

    @OnClick({R.id.clean_btn, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only leaf rows (iconType other than -1) are summed, so headers do not count their
            // children twice. deleteJunk receives the items of those checked leaves only.
            case R.id.clean_btn:
                // 确定
                newAllCacheSize = 0;
                List<TreeItemBean> checkedItems = new ArrayList<>();
                for (int i = 0; i < mTreeData.size(); i++) {
                    if (mTreeData.get(i).isChecked() && mTreeData.get(i).getIconType() != -1) {
                        newAllCacheSize += mTreeData.get(i).getCacheSize();
                        checkedItems.add(mTreeData.get(i).getItemBean());
                    }
                }
                // The returned id is matched against ClearFinishedEvent in
                // parseDeleteSuccessEvent.
                delTaskId = JunkScanner.getInstance(mContext).deleteJunk(checkedItems);

                break;
            case R.id.iv_back:
                // 返回
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cacheCount(CountEntity event) {
        appEntities = event.getSystemApps();
        treeAll.setId("1");
        treeAll.setPid("0");
        treeAll.setName("缓存垃圾");
        treeAll.setIconType(-1);
        long cache = 0L;
        for (int i = 0; i < event.getInstallApps().size(); i++) {
            cache += event.getInstallApps().get(i).getCacheSize();
        }
        TreeItemBean treeItemBean = new TreeItemBean();
        treeItemBean.setId("2");
        treeItemBean.setPid("1");
        treeItemBean.setName("系统缓存");
        treeItemBean.setIconType(0);
        treeItemBean.setCacheSize(cache);
        if (cache > 0) {
            treeItemBeanList.add(treeItemBean);
        }

        // Sorts appEntities largest cache first, so the app row ids 3 + i follow that order.
        Collections.sort(appEntities, new Comparator<AppEntity>() {
            @Override
            public int compare(AppEntity o1, AppEntity o2) {
                return Long.compare(o2.getCacheSize(), o1.getCacheSize());
            }
        });


        long svsCache = 0L;
        for (int i = 0; i < appEntities.size(); i++) {
            svsCache += appEntities.get(i).getCacheSize();
            // Apps with cache at or below 32768 (1 << 15) get no row but still add to svsCache.
            if (appEntities.get(i).getCacheSize() > (1 << 15)) {
                TreeItemBean appItemBean = new TreeItemBean();
                appItemBean.setId(String.valueOf(3 + i));
                appItemBean.setPid("1");
                appItemBean.setName(appEntities.get(i).getAppName());
                appItemBean.setIconType(1);
                appItemBean.setCacheSize(appEntities.get(i).getCacheSize());
                appItemBean.setDrawableIcon(appEntities.get(i).getAppIcon());
                treeItemBeanList.add(appItemBean);
            }
        }

        allCacheSize = svsCache + cache;
        treeAll.setCacheSize(allCacheSize);
        if (allCacheSize > 0) {
            treeItemBeanList.add(treeAll);
        }

        // scanJunk runs 5000 ms later on a Handler tied to the current thread. Its id becomes
        // taskId, which gates the ItemFoundEvent and ScanFinishedEvent handlers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                taskId = JunkScanner.getInstance(mContext).scanJunk();
            }
        }, 5000);

    }

    @Override
    public void initViews() {
        // Defaults to false when the extra is absent. It goes to the page statistics and to the ad
        // requests in showAd, onAdFinish and TimeoutTask.
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);
        UMEventCollecter.getInstance().page_start(TAG, isFromPopup);
        // False until an ad callback or TimeoutTask runs. It tells those callbacks that the
        // timeout may still be pending.
        isAnimFinish = false;
        ConfigHelper.getInstance().preloadInteractionAd(this, isFromPopup);
        title_layout.setBackgroundColor(getResources().getColor(R.color.color_white));
        StatusBarUtils.setLightStatusBar(this, false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_white));
        tv_title.setText(R.string.junk_files);
        cache_junk_area.setup(R.drawable.ic_scan_finish_cache, R.drawable.ic_rubbish_scan_cache, getString(R.string.junk_cache));
        residual_junk_area.setup(R.drawable.ic_scan_finish_junk, R.drawable.ic_rubbish_scan_junk, getString(R.string.app_junk));
        other_junk_area.setup(R.drawable.ic_scan_finish_more, R.drawable.ic_rubbish_scan_more, getString(R.string.junk_more));
        layout_rubbish_scan_increaselayout.setTitleColor(getResources().getColor(R.color.c_0bb5c6));
        layout_rubbish_scan_increaselayout.setUnitColor(getResources().getColor(R.color.c_0bb5c6));
        // The scan views are only prepared and reset here. startAnimation starts them after the
        // scan.
        rubbish_scan_circle_area.prepare();
        cache_junk_area.reset();
        residual_junk_area.reset();
        other_junk_area.reset();
        // Starts the counter from the allSize extra, or 0 if it is absent.
        layout_rubbish_scan_increaselayout.setTotalSize(getIntent().getLongExtra("allSize", 0));
        JunkScanner.getInstance(App.getApplication()).scanAppSizes(App.getApplication());

        big_ads_img.removeAllViews();
        ConfigHelper.getInstance().requestAdShow(this, 353, big_ads_img, false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parseScanEvent(final ItemFoundEvent event) {
        // Only items from the current junk scan add to size. Null items are skipped.
        if (event.getTaskId() == taskId && event.getItem() != null) {
            size += event.getItem().getSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parseScanSuccessEvent(final ScanFinishedEvent event) {
        if (event.getTaskId() == taskId){
            // showAd runs 500 ms after the matching scan finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parseDeleteSuccessEvent(ClearFinishedEvent event) {
        // Only the delete started in onClick leads on. The number and unit are joined into one
        // string and passed with the raw total and isFromPopup, then this screen closes.
        if (event.getTaskId() == delTaskId) {
            final String[] rubbish_clean_text_size = SizeFormatter.formatSize(newAllCacheSize);
            Intent intent = new Intent(RubbishCleanScanActivity.this, RubbishCleaningScanActivity.class);
            intent.putExtra("rubbish_clean_text_size", (rubbish_clean_text_size[0] + rubbish_clean_text_size[1]));
            intent.putExtra("junk_size", newAllCacheSize);
            intent.putExtra("isFromPopup", isFromPopup);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG, null, isFromPopup);
        // Removes a pending timeout, so onScanSuccess cannot run after the activity is destroyed.
        TaskScheduler.cancel(TimeoutTask);
        super.onDestroy();
        big_ads_img.removeAllViews();
    }
}
