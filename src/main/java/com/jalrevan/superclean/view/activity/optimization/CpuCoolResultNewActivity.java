/*
 * Shows a result screen whose colour and texts, including a CPU temperature, all come from intent
 * extras. It requests a large ad into big_ads_img and, when ads are enabled, adds a
 * pull-to-refresh list of native feed items paged through NativeCPUManager. Paging state, the item
 * list, the channel and the app id are static, so they are shared by every instance of this
 * activity; initBaiduAd resets the page and channel, and the first refresh clears the list. finish
 * requests an exit ad unless the page statistics report a skip, then releases those statistics.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.model.statistic.UMEventCollecter;
import com.jalrevan.superclean.view.baidu.CPUAdapter;
import com.jalrevan.superclean.view.widget.NativeMediaView;
import com.jalrevan.superclean.view.widget.lottie.SafeLottieAnimationView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.common.base.presenter.ActivityPresenter;
import app.clean.core.presenter.contract.FuncListContract.FuncListView;
import app.common.base.util.PageStatHelper;

import lib.common.base.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class CpuCoolResultNewActivity extends BaseMvpActivity<ActivityPresenter> implements FuncListView {
    @BindView(R.id.top)
    public LinearLayout title_layout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.ll_top_result)
    public LinearLayout ll_top_layout;
    @BindView(R.id.tv_context)
    public TextView tv_context;
    @BindView(R.id.tv_cpuTemp)
    public TextView tv_cpuTemp;
    @BindView(R.id.big_ads_img)
    public NativeMediaView big_ads_img;
    @BindView(R.id.lottie_finger_guide)
    public SafeLottieAnimationView mLottieFinger;

    /**
     * Ad position ids, all read from intent extras with a default of 0.
     */
    private int ad_position_exit;
    private int ad_position_result;
    private int ad_position_complete;

    private boolean isFromPopup = false;

    private boolean hasExitAdShow = false;


    /**
     * Also used as the page name in the start and end statistics events.
     */
    private static final String TAG = "CpuCoolResultNewActivit";
    private NativeCPUManager mCpuManager;
    @BindView(R.id.native_list_view)
    public RecyclerView mRecyclerView;
    private CPUAdapter cpuAdapter;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refresh_layout;

    /**
     * Static, so page numbers and loaded items survive from one opening of the screen to the next
     * until a refresh clears them.
     */
    private static int mPageIndex = 1;
    private static List<IBasicCPUData> mDataList = new ArrayList<>();
    private static int mChannelId = 1022;
    private static String mAPPID = "YOUR_BAIDU_APP_ID";

    @Override
    public int getLayoutId() {
        return R.layout.layout_interaction_ad;
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    @Override
    public void initViews() {
        // At this point isFromPopup still holds its default false, because it is read from the
        // intent only further down.
        UMEventCollecter.getInstance().page_start(TAG,
                getIntent().getStringExtra("commontransition_title_text"), isFromPopup);
        // The same colour resource fills the status bar, the title bar and the top result area,
        // with c_1f2b40 used when no "topColor" extra is given.
        int topColorResource = getIntent().getIntExtra("topColor", R.color.c_1f2b40);
        getWindow().setStatusBarColor(getResources().getColor(topColorResource));
        title_layout.setBackgroundResource(topColorResource);

        ll_top_layout.setBackgroundResource(topColorResource);
        iv_back.setImageResource(R.drawable.ic_home_back);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(getIntent().getStringExtra("commontransition_title_text"));
        tv_context.setText(getIntent().getStringExtra("commontransition_context"));
        tv_cpuTemp.setText(getIntent().getStringExtra("cpuTemp"));

        ad_position_complete = getIntent().getIntExtra("ad_position_complete", 0);
        ad_position_result = getIntent().getIntExtra("ad_position_result", 0);
        ad_position_exit = getIntent().getIntExtra("ad_position_exit", 0);
        isFromPopup = getIntent().getBooleanExtra("isFromPopup", false);

        int function_int = getIntent().getIntExtra("function_int", -1);
        // Statistics are attached to the decor view with the function id, -1 when the extra is
        // missing; finish releases them.
        PageStatHelper.stateStatistical.attach(getWindow().getDecorView(), this, function_int);

        big_ads_img.removeAllViews();

        mLottieFinger.playAnimation();

        //请求顶部大图广告
        ConfigHelper.getInstance().requestAdShow(this,
                ad_position_result, big_ads_img, isFromPopup, null);

        // The feed list is shown and loaded only when ads are enabled; otherwise it stays hidden
        // and the ad manager is never created.
        if (ConfigHelper.getInstance().isAdEnable()) {
            refresh_layout.setVisibility(View.VISIBLE);
            initBaiduAd();
        } else {
            refresh_layout.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        UMEventCollecter.getInstance().page_end(TAG,
                getIntent().getStringExtra("commontransition_title_text"), isFromPopup);
        super.onDestroy();
        // The ad container is emptied after super.onDestroy, so it is still cleared even when
        // nothing else in this activity runs afterwards.
        big_ads_img.removeAllViews();
    }

    @Override
    public void finish() {

        // The exit ad is skipped when the statistics helper reports the page as skipped. An
        // INTERACTION ad is posted as a PureAdEvent; any other type, or a missing config, is
        // requested into big_ads_img.
        if (!hasExitAdShow && !PageStatHelper.stateStatistical.isSkipped()) {
            CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(ad_position_exit);
            if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
                EventBus.getDefault().post(new PureAdEvent(adCfg, isFromPopup));
            } else {
                ConfigHelper.getInstance().requestAdShow(this, ad_position_exit,
                        big_ads_img, isFromPopup, null);
            }
        }
        // Released on every finish, whether or not an exit ad was requested, so the helper
        // attached in initViews is always detached.
        PageStatHelper.stateStatistical.release();
        super.finish();
    }


    private void initBaiduAd() {
        // The adapter wraps the shared static list itself, so changes to mDataList show up after a
        // notify call.
        cpuAdapter = new CPUAdapter(mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(cpuAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        mRecyclerView.addItemDecoration(decoration);

        // A pull-down re-enables load-more, clears the list, notifies the adapter first so it
        // never holds removed rows, and then loads page 1.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                refresh_layout.setEnableLoadMore(true);
                mDataList.clear();
                cpuAdapter.notifyDataSetChanged();
                mPageIndex = 1;
                loadAd(mPageIndex);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // The page number is raised before loading; onAdError lowers it again when the
                // load fails.
                mPageIndex++;
                loadAd(mPageIndex);
            }
        });
        try {
            // The app id is replaced by the BaiduMobAd_APP_ID metadata entry from the manifest; if
            // the package lookup fails, the previous static value stays.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mAPPID = appInfo.metaData.getString("BaiduMobAd_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mCpuManager = new NativeCPUManager(this, mAPPID, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onLpCustomEventCallBack(HashMap<String, Object> object) {

            }

            @Override
            public void onAdError(String message, int code) {
                // On page 1 the refresh spinner ends after 50 ms; on later pages only load-more
                // ends.
                if (mPageIndex <= 1) {
                    refresh_layout.finishRefresh(50);
                } else {
                    // The failed page is asked for again on the next load-more.
                    mPageIndex--;
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // Items are appended and the adapter is told only when the list actually grew.
                // Page 1 redraws the whole list, while later pages insert a range: with 10 items
                // already shown and 8 arriving, notifyItemRangeInserted(10, 8).
                if (null != list && list.size() > 0) {
                    int currentCount = mDataList.size();
                    mDataList.addAll(list);
                    int newCount = mDataList.size() - currentCount;
                    if (newCount > 0) {
                        if (mPageIndex <= 1) {
                            cpuAdapter.notifyDataSetChanged();
                        } else {
                            cpuAdapter.notifyItemRangeInserted(currentCount, newCount);
                        }
                    }
                }
                // The spinner is ended even when the list came back empty or null, so the refresh
                // or load-more never hangs.
                if (mPageIndex <= 1) {
                    refresh_layout.finishRefresh(50);
                } else {
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onExitLp() {

            }

            @Override
            public void onDisLikeAdClick(int position, String reason) {

            }
        });
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        // A custom user id is created once and then reused: a UUID without dashes has 32 hex
        // digits, and the first 16 of them are saved as "outerId".
        String outerId = SpUtils.getInstance().getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            SpUtils.getInstance().putString("outerId", outerId);
        }
        builder.setCustomUserId(outerId);
        mCpuManager.setRequestParameter(builder.build());
        mChannelId = 1022;
        mPageIndex = 1;
        // Must come last: autoRefresh runs the refresh listener, which calls loadAd and needs both
        // mCpuManager and its request parameters already set.
        refresh_layout.autoRefresh();
    }

    public void loadAd(int pageIndex) {
        // Loads the given page from the current static channel id.
        mCpuManager.loadAd(pageIndex, mChannelId, true);
    }

}
