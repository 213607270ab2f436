/*
 * Builds the clean tab's list. initViews sets up the RecyclerView and adapter, shows device
 * storage and starts a file scan. The scan runs on a background thread through TaskScheduler, and
 * its groups are posted back to the main thread, where showGroups turns them into a fixed sequence
 * of rows. onResume refreshes only the first row and the storage header when the screen comes
 * back. Both events repeat the storage read and the scan.
 */
package com.jalrevan.superclean.view.fragment.clean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.clean.CleanObjectGroup;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.model.clean.item.CleanItem_Ad;
import com.jalrevan.superclean.model.clean.item.CleanItem_CacheScan;
import com.jalrevan.superclean.model.clean.item.CleanItem_Group;
import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.model.events.RefreshCleanFragmentEvent;
import com.jalrevan.superclean.view.adapter.clean.CleanListAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.core.data.clean.event.RecoveryEvent;
import app.junk.CacheSizeUtils;
import app.junk.SizeFormatter;
import cleaner.app.core.util.HandlerUtil;
import lib.app.core.util.TaskScheduler;
import lib.app.core.util.TaskScheduler.Priority;
import lib.app.core.util.TaskScheduler.ThreadType;

/**
 * The clean tab (page 1 of MainFragment): the storage header, then the junk-scan card and one row
 * per file group, built from a scan of the device's files. RefreshCleanFragmentEvent (storage
 * permission granted) and RecoveryEvent (a file restored from the recycle bin) scan again.
 */
public class CleanFragment extends BaseFragment {

    /**
     * This class uses these view fields without assigning them, so they must be bound before
     * initViews runs.
     */
    LottieAnimationView loadingView;
    TextView loadingTv;
    TextView usesUnit;
    ProgressBar headerProgress;
    ImageView iconSdCard;
    TextView usedSize;
    TextView storageSize;
    FrameLayout flProgress;
    TextView scanning;
    LinearLayout allLoading;
    AppBarLayout appbarLayout;
    ImageView ivVip;
    TextView topFreeTitle;
    ImageView topFreeDot;
    RelativeLayout ivVipAnim;
    FrameLayout topPay;
    View viewAppLockTips;
    RelativeLayout rlAppLock;
    FrameLayout flAppLock;
    RecyclerView rlv;
    ImageView tuiABigClose;
    ImageView tuiABig;
    LinearLayout tuiABigRoot;
    CoordinatorLayout rootLayout;

    /**
     * Null until initViews runs. The event handlers use this to ignore events that arrive before
     * the list exists.
     */
    private CleanListAdapter adapter;

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void initViews(View view) {
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CleanListAdapter(getActivity());
        rlv.setAdapter(adapter);
        showStorage();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the junk scan: the card shows the time of the latest clean
        if (adapter != null && adapter.getItemCount() > 0 && adapter.getList().get(0) instanceof CleanItem_CacheScan) {
            ((CleanItem_CacheScan) adapter.getList().get(0)).lastCleanCacheTimeMs = UserData.getLastCacheScanTime();
            // Only row 0 is rebound, and only when it is the scan card that showGroups always puts
            // first. The storage header is read again because a clean may have freed space.
            adapter.notifyItemChanged(0);
            showStorage();
        }
    }

    @Override
    public void onDestroyView() {
        // Recycles every row, so CleanListAdapter takes their holders off the bus.
        rlv.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Used and total size of the device's storage, with the used share on the progress bar.
     */
    private void showStorage() {
        long totalKb = CacheSizeUtils.getTotalSizeKb();
        long usedKb = totalKb - CacheSizeUtils.getAvailableSizeKb();
        // Sizes arrive in KB and are multiplied by 1024 for the formatter, which works in bytes.
        // formatSize returns the number and its unit separately, and they fill two views.
        String[] used = SizeFormatter.formatSize(usedKb * 1024);
        usedSize.setText(used[0]);
        usesUnit.setText(used[1]);
        storageSize.setText(getString(R.string.clean_storage_total, SizeFormatter.format(totalKb * 1024)));
        // Example: 64,000,000 KB total and 16,000,000 KB free give 48,000,000 KB used, so the
        // progress is 48,000,000 × 100 / 64,000,000 = 75. A total of 0 shows 0 instead of dividing
        // by zero.
        headerProgress.setProgress(totalKb > 0 ? (int) (usedKb * 100 / totalKb) : 0);
    }

    private void loadData() {
        // The list stays hidden and the loading view stays visible until the scan result is posted
        // back.
        allLoading.setVisibility(View.VISIBLE);
        rlv.setVisibility(View.GONE);
        TaskScheduler.execute(() -> {
            Map<String, CleanObjectGroup> groups = CleanFileScanner.getInstance().scan();
            // The view may be gone by the time the scan finishes; showGroups checks for that.
            HandlerUtil.post(() -> showGroups(groups));
        }, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
    }

    private void showGroups(Map<String, CleanObjectGroup> groups) {
        // Skips results that arrive after the fragment has left its activity.
        if (rlv == null || getActivity() == null) {
            return;
        }
        // Row order matters. onResume expects the scan card at position 0, and the ad row sits
        // between the image and audio groups. A group missing from the map is passed on as null.
        List<AbsCleanItem> items = new ArrayList<>();
        items.add(new CleanItem_CacheScan(UserData.getLastCacheScanTime()));
        items.add(new CleanItem_Group(12, groups.get(CleanFileScanner.GROUP_VIDEO)));
        items.add(new CleanItem_Group(13, groups.get(CleanFileScanner.GROUP_IMAGE)));
        items.add(new CleanItem_Ad());
        items.add(new CleanItem_Group(14, groups.get(CleanFileScanner.GROUP_AUDIO)));
        items.add(new CleanItem_Group(15, groups.get(CleanFileScanner.GROUP_DOWNLOAD)));
        items.add(new CleanItem_Group(16, groups.get(CleanFileScanner.GROUP_APK)));
        items.add(new CleanItem_Group(17, groups.get(CleanFileScanner.GROUP_DOCUMENT)));
        items.add(new CleanItem_Group(18, groups.get(CleanFileScanner.GROUP_BIG_FILE)));
        adapter.notifySetItems(items);
        allLoading.setVisibility(View.GONE);
        rlv.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCleanFragmentEvent(RefreshCleanFragmentEvent event) {
        if (adapter == null) {
            return;
        }
        showStorage();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecoveryEvent(RecoveryEvent event) {
        // Reuses the refresh handler. That handler does not read its event, so null is passed.
        onRefreshCleanFragmentEvent(null);
    }
}
