/*
 * Runs the app's main screen: a bottom RadioGroupPro tab bar drives a NoSlideViewPager of child
 * fragments, which are built through the child fragment manager. A tab check goes through the nav
 * listener, which maps the tab id to a page index. A page change comes back through
 * onPageSelected, which recolors the status bar, re-checks the matching tab and hides that tab's
 * badge. ConfigHelper's isAfEnable shapes both the page list and the news tab, so the video tab
 * lands on page 3 with AF on and on page 2 with AF off. Side helpers fetch a float-view ad config
 * and open this app's system settings page.
 */
package com.jalrevan.superclean.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.EventWifiNavClick;
import com.jalrevan.superclean.model.events.RefreshCleanFragmentEvent;
import com.jalrevan.superclean.model.network.NetModel;
import com.jalrevan.superclean.model.network.callback.BaseNetCallback;
import com.jalrevan.superclean.model.tuia.TuiaImageDialog;
import com.jalrevan.superclean.model.tuia.TuiaResult;
import com.jalrevan.superclean.view.adapter.MainFragmentPagerAdapter;
import com.jalrevan.superclean.view.fragment.clean.CleanFragment;
import com.jalrevan.superclean.view.fragment.home.HomeFragment;
import com.jalrevan.superclean.view.fragment.news.NewsFragment;
import com.jalrevan.superclean.view.widget.NoSlideViewPager;
import com.jalrevan.superclean.view.widget.RadioGroupPro;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.util.DialogUtils;
import app.clean.core.util.PermissionUtils;
import app.clean.core.util.StatusBarUtils;
import app.clean.core.widget.floatview.FloatViewManager;

import app.logging.core.AppLogger;
import common.permissions.rx.PermissionRequester;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainFragment extends BaseFragment {

    @BindView(R.id.main_bnv)
    public RadioGroupPro mBottomNavigation;
    @BindView(R.id.main_viewPager)
    public NoSlideViewPager mViewPager;
    @BindView(R.id.main_bottom_nav_news_layout)
    public RelativeLayout mainBottomNavNewsLayout;   //AF 可能隐藏
    @BindView(R.id.main_bottom_nav_video_layout)
    public RelativeLayout mainBottomNavVideoLayout;    //短视频
    @BindView(R.id.main_nav_news_noticount_tv)
    public TextView newsNotiCountTv;            //新闻通知信息

    @BindView(R.id.main_nav_home_tip_tv)
    public TextView homeTipTv;   //小贴士
    @BindView(R.id.main_nav_video_tip_iv)
    public ImageView videoTipIv;

    /**
     * Created on the first initView and reused after that; its getCount also sets the pager's
     * offscreen limit.
     */
    private MainFragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * Builds the fragment with an empty argument bundle; no state is passed in.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initViews(View view) {
        initView();
    }

    /**
     * Page order comes from the list built below: 0 HomeFragment, 1 CleanFragment, 2
     * NewsFragment only when isAfEnable, then MyFragment (the video slot). The nav is checked
     * before its listener is set, so this first check does not move the pager.
     */
    private void initView() {
        mBottomNavigation.check(R.id.main_bottom_nav_wifi);

        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.c_f3f5f9));
        StatusBarUtils.setLightContent(getActivity(), false);


        mBottomNavigation.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Starts at 0, so the wifi tab, which no case names, and any unknown id select page 0,
            // the HomeFragment.
            int position = 0;
            switch (checkedId) {
                case R.id.main_bottom_nav_home:
                    // The home tab maps to page 1, which holds the CleanFragment.
                    position = 1;
                    break;
                case R.id.main_bottom_nav_video:
                    // With AF on, the list holds four pages and the video tab opens page 3. With
                    // AF off there is no break here, so control falls into the news case and picks
                    // page 2, which then holds MyFragment because NewsFragment was never added.
                    if (ConfigHelper.getInstance().isAfEnable()) {
                        position = 3;
                        break;
                    }
                case R.id.main_bottom_nav_news:
                    position = 2;
                    break;
            }
            // onPageSelected also checks a tab, and that check calls back into this listener. This
            // guard stops the echo from setting the pager again, so a tab tap sets the item only
            // once.
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position);
        });

        // Loads the drawable into the video tab's tip image and caches the decoded resource on
        // disk.
        Glide.with(getContext()).load(R.drawable.a3j)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(videoTipIv);

        // Built only once per fragment instance. When initViews runs again for a new view, the
        // same adapter and its child fragments are reattached instead of rebuilt; the new view's
        // tabs are shown to match its pages each time.
        if (mFragmentPagerAdapter == null) {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(HomeFragment.newInstance());
            fragmentList.add(CleanFragment.newInstance());
            if (ConfigHelper.getInstance().isAfEnable()) {
                fragmentList.add(NewsFragment.newInstance());
            }
            // mainBottomNavVideoLayout wraps the video tab, whose page is the mine page after the others.
            fragmentList.add(MyFragment.newInstance());

            mFragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        }
        // The news tab is shown only under the same isAfEnable check that decides whether
        // NewsFragment is in the page list.
        mainBottomNavNewsLayout.setVisibility(ConfigHelper.getInstance().isAfEnable() ? View.VISIBLE : View.GONE);
        mainBottomNavVideoLayout.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The limit equals the page count, 4 with AF on or 3 without, so every child fragment
        // stays alive instead of being recreated when it leaves the window.
        mViewPager.setOffscreenPageLimit(mFragmentPagerAdapter.getCount());
        mViewPager.setNoScroll(true);
        // A listener is added each time initView runs, on the pager of the current view.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the status bar set at the top of initView; page 1 uses c_1f2b40
                // with setLightContent(true); any other page uses white.
                if (position == 0) {
                    StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.c_f3f5f9));
                    StatusBarUtils.setLightContent(getActivity(), false);
                } else if (position == 1) {
                    StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.c_1f2b40));
                    StatusBarUtils.setLightContent(getActivity(), true);
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
                    StatusBarUtils.setLightContent(getActivity(), false);
                }
                // Keeps the tab bar in step with the page. Each check below reaches the nav
                // listener, which finds the pager already at this position and leaves it there.
                switch (position) {
                    case 0:
                        mBottomNavigation.check(R.id.main_bottom_nav_wifi);
                        break;
                    case 1:
                        mBottomNavigation.check(R.id.main_bottom_nav_home);
                        PermissionRequester rxPermissions = new PermissionRequester(getActivity());
                        // Storage write access is asked for only when the user moves to page 1 and
                        // it is not yet granted.
                        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The system prompt is skipped only when both hold: a denial was
                            // recorded from an earlier request, and PermissionUtils reports the
                            // prompt as blocked. Otherwise the request is made again.
                            if (UserData.isRejectStoragePermission(getContext()) && PermissionUtils.isPermissionPromptBlocked(getContext())) {
                                Toast.makeText(getContext(), getString(R.string.permission_storage_tip), Toast.LENGTH_SHORT).show();
                                //对于已经拒绝权限，以及系统隐藏权限弹窗的，提示用户到设置里去打开权限
                                DialogUtils.showPermissionSettingDialog(getActivity(), getString(R.string.permission_storage_set));
                            } else {
                                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean granted) throws Throwable {
                                                // A grant posts a RefreshCleanFragmentEvent on
                                                // the EventBus. A denial sets the reject flag that
                                                // sends later visits to the settings dialog once the
                                                // prompt is blocked.
                                                if (granted) {
                                                    EventBus.getDefault().post(new RefreshCleanFragmentEvent());
                                                } else {
                                                    UserData.setRejectStoragePermission(getContext(), true);
                                                }
                                            }
                                        });
                            }
                        }
                        // The home tip is hidden the first time page 1 is shown and stays hidden
                        // for this view.
                        homeTipTv.setVisibility(View.GONE);
                        break;
                    case 2:
                        mBottomNavigation.check(R.id.main_bottom_nav_news);
                        // The last check decides the tab for page 2: the news tab with AF on, or
                        // the video tab with AF off, since page 2 then holds MyFragment.
                        if (ConfigHelper.getInstance().isAfEnable()) {
                            mBottomNavigation.check(R.id.main_bottom_nav_news);
                        } else {
                            mBottomNavigation.check(R.id.main_bottom_nav_video);
                        }
                        // Visiting page 2 hides the news count badge.
                        newsNotiCountTv.setVisibility(View.GONE);
                        break;
                    case 3:
                        // This case is reachable only with AF on, when the list has four pages.
                        mBottomNavigation.check(R.id.main_bottom_nav_video);
                        videoTipIv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each tap on the wifi tab posts EventWifiNavClick, even when that tab is already checked and
     * the pager does not move.
     */
    @OnClick(R.id.main_bottom_nav_wifi)
    public void onClick() {
        EventBus.getDefault().post(new EventWifiNavClick());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.tag("465854").log("Destroy Mainfragment");
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        ConfigHelper.getInstance().isAdEnable();
    }

    /**
     * Requests the ad link config. A failure is only logged, and a null result or null data ends
     * the call with nothing shown.
     */
    private void getTuiaCfg() {
        NetModel.getInstance().getTuiaLink(new BaseNetCallback<TuiaResult>() {
            @Override
            public void onFailed(int errorCode, String message) {
                AppLogger.tag("推啊").log("Failed: errorCode=" + errorCode + "  message=" + message);
            }

            @Override
            public void onSuccess(TuiaResult result) {
                if (result == null || result.getData() == null) return;

                // The float-view listener and the show call both run through the activity's UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatViewManager.getInstance().setOnFloatViewClickListener(new FloatViewManager.OnFloatViewClickListener() {
                            @Override
                            public void onFloatViewClick(View view, String tag_id) {
                                // Only a click whose tag id is ICON_FLOAT opens a TuiaImageDialog
                                // with this result and reports the exposure URL from its data. The
                                // report's callbacks ignore both outcomes.
                                if (tag_id.equals("ICON_FLOAT")) {
                                    TuiaImageDialog dialog = new TuiaImageDialog(result);
                                    dialog.show(requireActivity().getSupportFragmentManager(), "");
                                    NetModel.getInstance().reportTuiaLog(result.getData().getReportExposureUrl(), new BaseNetCallback<TuiaResult>() {
                                        @Override
                                        public void onFailed(int errorCode, String message) {
                                        }

                                        @Override
                                        public void onSuccess(TuiaResult result) {
                                        }
                                    });
                                }
                            }
                        });
                        // The float view is shown after its click listener is set, so the first
                        // click already reaches the listener.
                        FloatViewManager.getInstance().show(MainFragment.this.getContext());
                    }
                });
            }
        });
    }

    /**
     * 缺少存储权限时的提示弹窗，可跳转到应用设置页
     */
    private void showMissingPermissionDialog() {
        // Any Throwable thrown while building or showing the dialog is printed and swallowed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage(getResources().getString(R.string.permission_storage_set));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {//跳转到系统设置页来获取权限
                        startAppSettings();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog can't be cancelled, so the user leaves only through the cancel button,
            // which does nothing else, or the settings button.
            builder.setCancelable(false);
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void startAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI with this app's package name makes
            // ACTION_APPLICATION_DETAILS_SETTINGS open this app's details page; any failure is
            // printed and ignored.
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
