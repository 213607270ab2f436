/*
 * Scans the devices on the current Wi-Fi network, then shows a result screen, with ads placed
 * around the flow. initViews connects a list adapter to a WifiAntiRubNetViewModel and observes
 * three LiveData values: the network, which starts discovery; the growing host list, which
 * refreshes the count text and the list; and the finish flag, which calls discoverFinish.
 * discoverFinish stops the animation, drops all three observers and builds the result fragment
 * from the wifi and hostBeanList fields that the observers filled. Without a Wi-Fi connection the
 * scan is skipped and the result appears at once. finish requests an exit ad unless ExitAdTracker
 * reports one as already shown.
 */
package com.jalrevan.superclean.view.activity.wifi;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.NativeAdPreloadEvent;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.model.wifi.HostBean;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.WifiAntiRubNetViewModel;
import com.jalrevan.superclean.view.adapter.WifiAntiRubNetListAdapter;
import com.jalrevan.superclean.view.fragment.wifi.CommonCleanResultFragment;
import com.jalrevan.superclean.view.fragment.wifi.WifiAntiRubDeviceListFragment;
import com.jalrevan.superclean.view.widget.CommonHeaderView;
import com.jalrevan.superclean.wifi.wifibl.R;

import lib.app.core.ad.AdScene;
import lib.app.core.util.ExitAdTracker;
import app.clean.core.util.StatusBarUtils;
import app.junk.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @describe 反蹭网
 */
public class WifiAntiRubNetActivity extends BaseActivity {
    private static final String TAG = "WifiAntiRubNetActivity";
    /**
     * Ad placement passed both to the preload event and to the result fragment.
     */
    private static final AdScene adScene = AdScene.NATIVE_ANTI_RUB_NET;
    private boolean isAdFinish;
    private WifiAntiRubNetViewModel wifiAntiRubNetViewModel;
    /**
     * Holds the latest list from hostBeanListLive. It starts empty, so the result title is
     * formatted with 0 if no list arrived before the scan ended.
     */
    private List<HostBean> hostBeanList = new ArrayList<>();
    private WifiAntiRubNetListAdapter antiRubNetListAdapter;
    /**
     * Set by the wifiLive observer only to a non-null network. While it is null, showResultView
     * uses the fallback result strings.
     */
    private IWifi wifi;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.lottie_anti_rub_net)
    public LottieAnimationView mLottieAntiRub;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.lay_scanning)
    public ViewGroup mScanningLay;
    @BindView(R.id.tv_scanned_devices)
    public TextView mTvScannedDevices;

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from a
     * non-activity context.
     */
    public static void startInNewTask(Context context) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initExtras() {
    }

    /**
     * Asks over the EventBus for this screen's native ad to be loaded ahead of the result fragment
     * that shows it.
     */
    private void preloadAd() {
        EventBus.getDefault().post(new NativeAdPreloadEvent(adScene));
    }

    /**
     * Only reached from the clickable span in showResultView; shows the device list fragment in
     * fl_device_list with a right-slide animator.
     */
    private void showDeviceList() {
        loadRootFragment(R.id.fl_device_list, WifiAntiRubDeviceListFragment.getInstance(), true, true);
        //设置切换Fragment动画
        setFragmentAnimator(new FragmentAnimator(R.anim.anim_right_in, R.anim.anim_right_out));
    }

    /**
     * Reached from the finish flag, or directly when no Wi-Fi is connected. Removing every
     * observer stops later list or finish updates from changing the screen or building the result
     * a second time.
     */
    public void discoverFinish() {
        mLottieAntiRub.cancelAnimation();
        wifiAntiRubNetViewModel.wifiLive.removeObservers(this);
        wifiAntiRubNetViewModel.hostBeanListLive.removeObservers(this);
        wifiAntiRubNetViewModel.isFinishDiscoverLive.removeObservers(this);
        showResultView();
    }

    public void showResultView() {
        mScanningLay.setVisibility(View.INVISIBLE);
        if (wifi != null) {
            // The title resource is formatted with the number of hosts found and then parsed as
            // HTML.
            Spanned html = Html.fromHtml(getString(R.string.wifi_anti_rub_result_title, hostBeanList.size()));
            String subTitle = getString(R.string.wifi_anti_rub_result_subtitle, wifi.name());
            SpannableString spannableString = new SpannableString(subTitle);
            // Only the last six characters of the formatted subtitle become a yellow, underlined
            // link that opens the device list. For a 30-character subtitle the span covers indices
            // 24 to 30.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    showDeviceList();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xfff8ff00); //设置文字颜色
                    ds.setUnderlineText(true); //设置下划线
                }
            }, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            loadRootFragment(R.id.fl_result, CommonCleanResultFragment.getInstance(html, spannableString, adScene, false, CommonCleanResultFragment.FROM_ANTI_RUB_NET), false, true);
        } else {
            loadRootFragment(R.id.fl_result, CommonCleanResultFragment.getInstance(Html.fromHtml(getString(R.string.wifi_anti_rub_result_title_1)), getString(R.string.wifi_anti_rub_result_subtitle_1), adScene, false, CommonCleanResultFragment.FROM_ANTI_RUB_NET), false, true);
        }
        // Result fragments use the result in/out animations, not the right-slide pair that
        // showDeviceList sets.
        setFragmentAnimator(new FragmentAnimator(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out));
    }

    /**
     * Every close path runs through here, including the header icon and a null network. The exit
     * ad for config 222 is triggered only when ExitAdTracker says none was shown yet: an
     * INTERACTION config is posted as a PureAdEvent, and any other or missing config goes to
     * requestAdShow. The tracker is cleared whether or not an ad was requested.
     */
    @Override
    public void finish() {
        ExitAdTracker tracker = ExitAdTracker.INSTANCE;
        if (!tracker.isShown()) {
            CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(222);
            if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(adCfg, false));
            } else {
                ConfigHelper.getInstance().requestAdShow(this, 222, null, false, null);
            }
        }
        tracker.clear();
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_anti_rub_net;
    }

    @Override
    public void initViews() {
        // page_start here pairs with page_end in onDestroy.
        ConfigHelper.getInstance().preloadInteractionAd(this, false);
        UMEventCollecter.getInstance().page_start(TAG, false);
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setPaddingForHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        antiRubNetListAdapter = new WifiAntiRubNetListAdapter(this);
        mRecyclerView.setAdapter(antiRubNetListAdapter);
        wifiAntiRubNetViewModel = new ViewModelProvider(this).get(WifiAntiRubNetViewModel.class);
        // A null network closes the screen with an error toast. Otherwise the network is stored
        // before discovery starts, so showResultView can later use its name.
        wifiAntiRubNetViewModel.wifiLive.observe(this, new Observer<IWifi>() {
            @Override
            public void onChanged(IWifi wifi) {
                if (wifi == null) {
                    finish();
                    Toast.makeText(WifiAntiRubNetActivity.this, getString(R.string.wifi_scan_error), Toast.LENGTH_SHORT).show();
                } else {
                    WifiAntiRubNetActivity.this.wifi = wifi;
                    wifiAntiRubNetViewModel.startDiscover();
                }
            }
        });
        // Each emission replaces the whole list. Once more than three hosts are listed, the view
        // scrolls to the newest; for example, a fifth host scrolls to position 4.
        wifiAntiRubNetViewModel.hostBeanListLive.observe(this, new Observer<List<HostBean>>() {
            @Override
            public void onChanged(List<HostBean> hostBeans) {
                hostBeanList = hostBeans;
                mTvScannedDevices.setText(Html.fromHtml(getString(R.string.wifi_scanned_devices, hostBeans.size())));
                antiRubNetListAdapter.notifySetItems(hostBeans);
                if (hostBeans.size() > 3) {
                    mRecyclerView.smoothScrollToPosition(hostBeans.size() - 1);
                }
            }
        });
        wifiAntiRubNetViewModel.isFinishDiscoverLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b) {
                    discoverFinish();
                }
            }
        });
        initExtras();
        //预加载广告
        preloadAd();
        // Without Wi-Fi, discoverFinish runs here and removes the observers at once, so wifiLive
        // can no longer start discovery.
        if (!NetworkUtils.isWifiConnected(this)) {
            discoverFinish();
        } else if (UserData.isLockAntiRubNet()) {
            boolean adShow = ConfigHelper.getInstance().requestAdShow(WifiAntiRubNetActivity.this, 220, null, false, new ConfigHelper.BaseOnAdCallback() {
                @Override
                public void onAdShow() {
                    super.onAdShow();
                    UserData.saveLastAntiRubNetTime(System.currentTimeMillis());
                }
            });
            if (adShow) {
                Toast.makeText(this, getString(R.string.wifi_scan_too_long), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG, null, false);
        super.onDestroy();
    }
}
