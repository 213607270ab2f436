/*
 * Runs a lock-screen saver screen through a single shared delegate. Activities attach to the
 * delegate, and its view shows a clock that refreshes each second while not paused, device
 * figures, a slide-to-unlock control, and either a paged news feed from the Baidu content SDK or a
 * single ad container. The feed's page, channel and item list are static, so they persist across
 * attached activities and repeated initView calls. Tab selection, pull-to-refresh and load-more
 * all lead to loadAd, and its results return in the NativeCPUManager listener, which adds items
 * and ends the refresh or load. Callers attach an activity, then build the view with
 * getContextView and initView, and onResume/onPause start and stop the clock.
 */
package app.screensaver.baidu;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.utils.Utils;
import com.pksmo.locker.screenSaver.delegate.SSaverActivityDelegate;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.view.baidu.CPUAdapter;
import com.jalrevan.superclean.view.widget.TouchToUnLockView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.ReloadChecker;
import app.junk.DateUtils;
import app.logging.core.AppLogger;
import lib.common.base.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class BaiduScreenSaverDelegate extends SSaverActivityDelegate {

    private final static String TAG = "BaiduSSaverDelegate";


    private Activity activity;
    public View contentView;

    /**
     * Changes the channel used by every later loadAd call, including calls from other activities,
     * because the field is static.
     */
    private static void setChannelId(int channelId) {
        BaiduScreenSaverDelegate.channelId = channelId;
    }

    /**
     * One-based page of the feed; 1 means the first page, which clears and replaces the list on
     * refresh.
     */
    private static int pageIndex = 1;
    private static int channelId = 1022;//默认为推荐

    //数据源
    private static List<IBasicCPUData> adList = new ArrayList<IBasicCPUData>();

    /**
     * Every attached activity is kept here so that unlocking can finish all of them at once.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * Returns the old value and increments it; onLoadMore ignores the return value and reads the
     * incremented field.
     */
    static int nextPageIndex() {
        return BaiduScreenSaverDelegate.pageIndex++;
    }

    private static String appId = "YOUR_BAIDU_APP_ID";

    /**
     * Parallel to tabNames: both hold 34 entries, and index i gives tab i both its label and its
     * channel tag.
     */
    private static final int channelIds[] = new int[]{1022, 1001, 1057, 1081, 1043, 1012, 1042, 1035,
            1040, 1007, 1006, 1013, 1021, 1068, 1025, 1002, 1009, 1034, 1080, 1065, 1047, 1055, 1062,
            1036, 1005, 1008, 1058, 1059, 1060, 1067, 1066, 1064, 1061, 1063};

    private static final String tabNames[] = new String[]{"推荐", "娱乐", "视频", "热讯", "健康", "军事", "母婴", "生活",
            "游戏", "汽车", "财经", "科技", "热点", "图集", "搞笑", "体育", "时尚", "女人", "本地", "萌萌哒", "看点", "动漫",
            "小品", "文化", "手机", "房产", "音乐", "搞笑", "影视", "游戏", "生活", "观天下", "娱乐", "社会"
    };

    private static List getAdList() {
        return BaiduScreenSaverDelegate.adList;
    }

    private SmartRefreshLayout refreshLayout;
    private NativeCPUManager cpuManager;
    private TabLayout tabLayout;
    private RecyclerView listView;
    private LinearLayout adContainer;
    private View appBarLayout;
    public TouchToUnLockView unlockView;
    private boolean paused;
    private boolean viewReady;
    private LinearLayout newsTabLayout;
    private ImageView settingsButton;

    private TextView timeText, dateText, cpuTempText, memoryText, storageText;

    private boolean loading;

    private CPUAdapter adapter;


    private boolean showNews = false;

    private TabLayout.Tab selectedTab;

    /**
     * Created on the thread that builds the singleton; refreshTask is posted on it.
     */
    private Handler handler = new Handler();
    private int loadCount = 0;

    private static BaiduScreenSaverDelegate instance;


    private void updateTime() {
        Calendar now = Calendar.getInstance();
        // Hours are not zero-padded and minutes are, so 9 h 5 min shows as "9:05".
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= 24) {
            hour -= 24;
        }
        int minute = now.get(Calendar.MINUTE);
        String time = "" + hour;
        time += (minute >= 10) ? (":" + minute) : (":0" + minute);
        timeText.setText(time);
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 is never used and index 1 is
        // Sunday.
        String[] weekDays = new String[]{"Error", "日", "一", "二", "三", "四", "五", "六"};
        sb.append(dateFormat.format(new Date())).append(" ").append("星期" + weekDays[dayOfWeek]).append("\n")
                .append(DateUtils.getDateDescription(String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH)), String.valueOf(now.get(Calendar.DAY_OF_MONTH))));
        dateText.setText(sb);
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

    }

    private KeyguardManager keyguardManager = null;
    private Application application = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void requestDeviceCredential() {
        // The platform returns null when no lock credential is set, and then nothing is started.
        Intent i = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (i != null) {
            activity.startActivityForResult(i, 1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void dismissKeyguard() {
        // The keyguard is dismissed for the current activity with no callback.
        keyguardManager.requestDismissKeyguard(activity, null);
    }

    /**
     * Reposts itself every 1000 ms while not paused; once paused it still updates one last time
     * but stops reposting, until onResume posts it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                handler.postDelayed(this, 1000);
            }
            updateTime();
        }
    };

    /**
     * On Android O and later the keyguard is asked to dismiss; on Lollipop through Nougat the
     * credential screen is launched instead; on older versions nothing happens.
     */
    private void unlockIfLocked() {
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dismissKeyguard();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestDeviceCredential();
            }
        }
    }

    /**
     * Private so that instances are only created through getInstance.
     */
    private BaiduScreenSaverDelegate() {

    }

    /**
     * Double-checked creation: the first null check skips locking once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static BaiduScreenSaverDelegate getInstance() {
        if (instance == null) {
            synchronized (BaiduScreenSaverDelegate.class) {
                if (null == instance) {
                    instance = new BaiduScreenSaverDelegate();
                }
            }
        }
        return instance;

    }

    private void initAdListView() {
        AppLogger.tag(TAG).log("initAdListView");
        // The adapter wraps the static list itself, so later changes to that list must be followed
        // by notify calls.
        adapter = new CPUAdapter(adList);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.darker_gray)));
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(adapter);

        for (int i = 0; i < channelIds.length; i++) {
            // Each tab carries its channel id as its tag, and onTabSelected reads that tag back.
            tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]).setTag(channelIds[i]));
        }

        // Restored before the listener is added, so this selection does not trigger a refresh.
        if (selectedTab != null) {
            tabLayout.selectTab(selectedTab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab;
                setChannelId((Integer) tab.getTag());
                // The refresh runs onRefresh below, which reloads the feed from page 1 for the new
                // channel.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is turned back on, the list and adapter are cleared, and page 1 is
                // requested, so a refresh always starts the feed over.
                BaiduScreenSaverDelegate.this.refreshLayout.setEnableLoadMore(true);
                getAdList().clear();
                adapter.notifyDataSetChanged();
                BaiduScreenSaverDelegate.pageIndex = 1;
                BaiduScreenSaverDelegate.this.loadAd(BaiduScreenSaverDelegate.pageIndex);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                nextPageIndex();
                BaiduScreenSaverDelegate.this.loadAd(BaiduScreenSaverDelegate.pageIndex);
            }
        });

    }

    private boolean initBaiduSdk() {
        if (activity == null) {
            return false;
        }
        // Built with appId as it is at this point, so the manifest value has to be read before
        // this call.
        cpuManager = new NativeCPUManager(activity, appId, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdError(String msg, int code) {
                loading = false;
                Log.w(TAG, "onAdError reason:" + msg);
                if (activity != null && !activity.isDestroyed() && BaiduScreenSaverDelegate.this.refreshLayout != null) {
                    if (pageIndex <= 1) {
                        BaiduScreenSaverDelegate.this.refreshLayout.finishRefresh(50);
                    } else {
                        // The failed page is asked for again by the next load-more.
                        pageIndex--;
                        BaiduScreenSaverDelegate.this.refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onExitLp() {

            }

            @Override
            public void onLpCustomEventCallBack(HashMap<String, Object> extras) {

            }

            // On page 1 the first item typed "ad" is moved to the front and the rest keep their
            // order, so [news A, ad B, ad C] becomes [B, A, C]; later pages are appended as they
            // come.
            @Override
            public void onAdLoaded(List<IBasicCPUData> ads) {
                loading = false;
                if (ads != null && ads.size() > 0) {
                    int oldLength = 0;
                    if (activity != null && !activity.isDestroyed()) {
                        // The adapter count is taken before appending, so that oldLength is the
                        // position where the new range starts.
                        oldLength = adapter.getItemCount();
                    }
                    if (pageIndex <= 1) {
                        boolean adAtFront = false;
                        for (IBasicCPUData ad : ads) {
                            if (!adAtFront && "ad".equals(ad.getType())) {
                                getAdList().add(0, ad);
                                adAtFront = true;
                            } else {
                                getAdList().add(ad);
                            }
                        }
                    } else {
                        for (IBasicCPUData ad : ads) {
                            getAdList().add(ad);
                        }
                    }

                    if (activity != null && !activity.isDestroyed()) {
                        int newCount = getAdList().size() - oldLength;
                        if (newCount > 0 && adapter != null) {
                            // Page 1 redraws the whole list; later pages report only the inserted
                            // range, for example oldLength 20 with 10 new items inserts at 20..29.
                            if (pageIndex <= 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRangeInserted(oldLength, newCount);
                            }
                        }
                    }

                }
                // Runs for empty results as well, so the refresh or load-more indicator always
                // ends.
                if (activity != null && !activity.isDestroyed() && BaiduScreenSaverDelegate.this.refreshLayout != null) {
                    if (pageIndex <= 1) {
                        BaiduScreenSaverDelegate.this.refreshLayout.finishRefresh(50);
                    } else {
                        BaiduScreenSaverDelegate.this.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onDisLikeAdClick(int i, String s) {
                AppLogger.tag("baidu-ad").log(i + "|" + s);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });

        CPUAdRequest.Builder cpuRequestBuilder = new CPUAdRequest.Builder();
        cpuRequestBuilder.setDownloadAppConfirmPolicy(1);
        // A 16-character id, taken from the first half of a dash-free random UUID (32 hex
        // characters), is stored under "outerId" so that the same user id is sent on every later
        // run.
        String outerId = SpUtils.getInstance().getString("outerId", "");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            SpUtils.getInstance().putString("outerId", outerId);
        }
        cpuRequestBuilder.setCustomUserId(outerId);
        cpuManager.setRequestParameter(cpuRequestBuilder.build()); // 配置本次请求扩展参数
        AppActivity.canLpShowWhenLocked(true);
        AppLogger.tag(TAG).log("百度联盟初始化");
        return true;
    }


    private void preloadAds() {
        AdsManager.GetInstance().preloadNativeExAd("native", activity, 1);
        // When the popup total is divisible by 4, a video ad is preloaded; otherwise an interaction
        // ad. Neither is reloaded if already cached.
        if ((UserData.getPopupTotal() % 4L) == 0) {
            //视频
            if (!AdsManager.GetInstance().InteractionCached("video")) {
                AdsManager.GetInstance().preloadInteractionVideoAd("video", activity, 0, 0);
            }
        } else {
            if (!AdsManager.GetInstance().InteractionCached("interaction")) {
                AdsManager.GetInstance().preLoadInteraction("interaction", activity);
            }
        }
    }

    public void setShowNews(boolean showNews) {
        this.showNews = showNews;
    }

    @Override
    public void attachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        this.activity = activity;
        // Activities are appended each time they attach and are removed only when unlocking clears
        // the list.
        this.activities.add(activity);
        application = activity.getApplication();
        if (application != null) {
            keyguardManager = (KeyguardManager) application.getSystemService(Activity.KEYGUARD_SERVICE);
        }
    }

    @Override
    public View getContextView() {
        // Inflates a new view with no parent on every call; initView must then be given that view.
        return LayoutInflater.from(activity).inflate(R.layout.activity_screen_saver_baidu, null);
    }

    @Override
    public void initView(View contentView) {
        timeText = contentView.findViewById(R.id.tv_system_time);
        dateText = contentView.findViewById(R.id.tv_date);
        cpuTempText = contentView.findViewById(R.id.cpu_temperature);
        memoryText = contentView.findViewById(R.id.memory);
        storageText = contentView.findViewById(R.id.storage);
        listView = contentView.findViewById(R.id.native_list_view);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        newsTabLayout = contentView.findViewById(R.id.news_tab_layout);
        tabLayout = contentView.findViewById(R.id.tab_layout);
        adContainer = contentView.findViewById(R.id.adContainer);
        settingsButton = contentView.findViewById(R.id.lock_settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SavePowerActivity.class));
            }
        });

        if (!activity.isDestroyed()) {
            try {
                Glide.with(activity)
                        .load(R.drawable.ri)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(settingsButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The temperature shown is the value from Utils.getRandomNum(30, 50), not a reading.
        int temp = Utils.getRandomNum(30, 50);
        cpuTempText.setText(temp + "℃");
        long memAvailable = Utils.getAvailMemory(activity);
        long memTotal = Utils.getTotalMemory(activity);
        // Available divided by total, times 100 and truncated: 2 GB of 8 GB gives 25. A total of
        // zero or less shows 0.
        int memUsage = memTotal > 0 ? (int) ((double) memAvailable / (double) memTotal * 100) : 0;
        memoryText.setText(memUsage + "%");

        long storageAvailable = Utils.getAvailableExternalMemorySize() + Utils.getAvailableInternalMemorySize();
        long storageTotal = Utils.getTotalExternalMemorySize() + Utils.getTotalInternalMemorySize();
        int storageUsage = storageTotal > 0 ? (int) ((double) storageAvailable / (double) storageTotal * 100) : 0;
        storageText.setText(storageUsage + "%");


        // updateTime needs timeText and dateText, so it can only run after they are found above.
        this.viewReady = true;
        updateTime();


        this.appBarLayout = contentView.findViewById(R.id.appbar_layout);
        unlockView = contentView.findViewById(R.id.SCAUnlockView);
        unlockView.setOnTouchToUnlockListener(new TouchToUnLockView.OnTouchToUnlockListener() {
            @Override
            public void onProgress(float v) {
                // Moves the content by the same fraction of the screen width as the slide: v = 0.5
                // on a 1080 px screen gives 540 px, and v = 0.257 truncates to 25, which gives 270
                // px.
                int progress = (int) (v * 100);
                int x = progress * BaiduScreenSaverDelegate.this.activity.getResources().getDisplayMetrics().widthPixels / 100;

                appBarLayout.setX(x);
                adContainer.setX(x);
                refreshLayout.setX(x);
            }

            @Override
            public void onPress() {

            }

            @Override
            public void onCancel() {
                appBarLayout.setX(0F);
                adContainer.setX(0F);
                refreshLayout.setX(0F);
            }

            @Override
            public void onUnlock() {
                // Every attached activity is finished and the list is emptied before the keyguard
                // is handled, so none of them remains over the unlock.
                BaiduScreenSaverDelegate.this.onSlideToClose();
                for (Activity activity : activities) {
                    activity.finish();
                }
                activities.clear();
                unlockIfLocked();
            }
        });
        unlockView.bringToFront();

        preloadAds();

        // The news feed and the single ad container are mutually exclusive: one is shown and the
        // other is hidden.
        if (showNews) {
            this.newsTabLayout.setVisibility(View.VISIBLE);
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.adContainer.setVisibility(View.GONE);

            initAdListView();
            AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

            try {
                // The manifest's BaiduMobAd_APP_ID replaces appId here, before initBaiduSdk reads
                // it.
                appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BaiduMobAd_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The SDK manager is created once and reused for later views; if it cannot be created,
            // this returns early and skips onLockScreenAdShow.
            if (null == cpuManager) {
                if (!initBaiduSdk()) {
                    return;
                }
            }
            // Items kept in the static list from an earlier screen are reused; only an empty list
            // triggers a fresh load from the first channel at page 1.
            if (getAdList().size() == 0) {
                setChannelId(1022);
                pageIndex = 1;
                refreshLayout.autoRefresh();
            }
        } else {
            this.newsTabLayout.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.GONE);
            this.adContainer.setVisibility(View.VISIBLE);
            ConfigHelper.getInstance().requestAdShow(activity, 360, adContainer, true, null);
        }

        onLockScreenAdShow();
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Restarts the once-a-second clock updates that onPause stopped.
        handler.postDelayed(refreshTask, 1000);
    }

    public void loadAd(int page) {
        // Only one request is in flight at a time; onAdLoaded and onAdError clear this flag.
        if (loading) {
            return;
        }
        loading = true;
        AppLogger.tag(TAG).log("load baidu Ad");
        cpuManager.loadAd(page, channelId, true);
    }

    public void reloadAds() {
        if (cpuManager == null) {
            return;
        }
        // Returns only when both checks are false, so either ReloadChecker or the user setting can
        // allow a reload.
        if (!(ReloadChecker.shouldReload(this.activity)) && !(UserData.isEnableBaiduSSaverReload())) {
            return;
        }
        // The feed resets to page 1 of the first channel and the tab selection is forgotten, the
        // same start as a first load.
        getAdList().clear();
        selectedTab = null;
        channelId = 1022;
        pageIndex = 1;

        if (activity != null && !activity.isDestroyed()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        this.loadAd(pageIndex);
        // The reload time is saved after the request is sent.
        UserData.saveLastBaiduSSaverLoadTime();
    }

    @Override
    public void setShowActType(com.pksmo.locker.b.a type) {

    }


}
