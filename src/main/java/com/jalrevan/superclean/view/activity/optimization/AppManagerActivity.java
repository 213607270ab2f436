/*
 * Shows an app manager screen with three tabs, whose titles come from the uninstall, app reset and
 * APK file strings, each backed by a fragment in a ViewPager, plus a collapsible search box and a
 * sort popup. initViews shows a loading dialog, starts an app size scan, asks for usage access
 * when it is missing and requests an ad. The tabs are built only when a CountEntity arrives on the
 * EventBus, and that event also closes the dialog. Search text and sort choices leave the activity
 * only as SearchMsg events posted on the default EventBus, so the fragments must listen there.
 * onDestroy requests the exit ad for position 412.
 */
package com.jalrevan.superclean.view.activity.optimization;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.CountEntity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.model.events.PureAdEvent;
import com.jalrevan.superclean.model.events.SearchMsg;
import com.jalrevan.superclean.view.adapter.TabLayoutFragmentAdapter;
import com.jalrevan.superclean.view.fragment.func.AppListFragment;
import com.jalrevan.superclean.view.fragment.func.AppPackListFragment;
import com.jalrevan.superclean.view.fragment.func.AppResetListFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.common.base.presenter.ActivityPresenter;
import app.clean.core.presenter.contract.FuncListContract.FuncListView;
import app.dialog.confirm.ConfirmDialog;
import app.common.core.ui.popup.sort.SortPopupWindow;

import app.junk.JunkScanner;
import app.common.base.util.KeyboardUtils;
import app.clean.core.util.StatusBarUtils;
import app.clean.core.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppManagerActivity extends BaseMvpActivity<ActivityPresenter> implements FuncListView {
    /**
     * 跳转使用情况访问设置页时的请求码
     */
    private static final int MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 1101;
    @BindView(R.id.title_root_view)
    public LinearLayout title_root_view;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.sort)
    public ImageView sort;
    @BindView(R.id.iv_search)
    public ImageView iv_search;
    @BindView(R.id.et_search)
    public EditText et_search;
    @BindView(R.id.activity_appmanager_vp)
    public ViewPager viewPager;

    /**
     * Fragments and tab titles are parallel lists: index i of one belongs with index i of the
     * other, and i is also the page and tab position.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private ArrayList<String> tabStr = new ArrayList<>();
    /**
     * Holds null until count runs; both app list fragments are created from this list.
     */
    private ArrayList<AppEntity> appEntities;

    /**
     * Loading dialog opened in initViews and closed only in count, so it stays up until a
     * CountEntity arrives.
     */
    private Dialog dialog;

    private SortPopupWindow popWindowSort;

    /**
     * Tab to open first, read from the "tab" extra with a default of 0; initSort selects it, so it
     * must be 0, 1 or 2.
     */
    private int tab;

    /**
     * Reads the app-op mode for usage stats for this app's own uid and package. Only MODE_ALLOWED
     * counts as granted, so a default or ignored mode returns false and the permission dialog is
     * shown.
     */
    private boolean hasPermission() {
        AppOpsManager appOps = (AppOpsManager)
                getSystemService(Context.APP_OPS_SERVICE);
        // At or below KITKAT no check is made and access is reported as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            return true;
        }
    }

    /**
     * Runs on the main thread because it touches views: it closes the loading dialog, keeps the
     * system app list from the event and then builds the tabs and pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void count(CountEntity countEntity) {
        LoadingDialogs.dismiss(dialog);
        appEntities = countEntity.getSystemApps();
        initSort();
    }

    /**
     * Builds three tabs and three pages in one fixed order, so a tab at position i always shows
     * the fragment at index i.
     */
    private void initSort() {
        // Both lists are emptied first, so a later CountEntity rebuilds them instead of appending
        // a second set of entries.
        tabStr.clear();
        listFragment.clear();
        tabStr.add(getString(R.string.uninstall));
        tabStr.add(getString(R.string.string_app_reset));
        tabStr.add(getString(R.string.apk_files));

        for (int i = 0; i < tabStr.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabStr.get(i)));
        }

        // The second argument passed to each fragment is the same number as its page position.
        listFragment.add(AppListFragment.newInstance(appEntities, 0));
        listFragment.add(AppResetListFragment.newInstance(appEntities, 1));
        listFragment.add(AppPackListFragment.newInstance(2));

        viewPager.setAdapter(new TabLayoutFragmentAdapter(getSupportFragmentManager(), listFragment, tabStr));
        // The limit equals the page count (3), so all pages stay alive while the user swipes and
        // can each keep handling search and sort events.
        viewPager.setOffscreenPageLimit(listFragment.size());
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null when the index is outside 0..2, so the "tab" extra has to stay
        // within that range.
        tabLayout.getTabAt(tab).select();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages while the search box is open closes it and clears the query, so
                // the next page does not start out filtered.
                if (et_search.getVisibility() == View.VISIBLE) {
                    iv_search.setVisibility(View.VISIBLE);
                    et_search.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    // setText("") also fires the TextWatcher, which posts SearchMsg(2, "") by
                    // itself; the explicit post on the next line then sends the same empty query a
                    // second time.
                    et_search.setText("");
                    EventBus.getDefault().post(new SearchMsg(2, ""));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initViews() {
        dialog = LoadingDialogs.show(this, "加载中...", true, false);
        // The tab index is read here but used only after count has built the tabs.
        tab = getIntent().getIntExtra("tab", 0);
        StatusBarUtils.setTopPadding(mContext, title_root_view);
        StatusBarUtils.setLightMode(this, false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_white));

        tv_title.setText(getString(R.string.string_app_manager));
        // The scan is started with the application context, so it does not depend on this
        // activity's lifetime.
        JunkScanner.getInstance(App.getApplication()).scanAppSizesCompat(App.getApplication());
        // Without usage access the user is offered a shortcut to the system usage access settings.
        // Declining only closes the dialog, and the screen keeps loading either way.
        if (!hasPermission()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
            confirmDialog.setYesOnclickListener(new ConfirmDialog.YesOnclickListener() {
                @Override
                public void onYesClick() {
                    confirmDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    // The settings screen is started for a result with request code 1101, so it
                    // can be told apart when the user comes back.
                    startActivityForResult(intent, MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
                }
            });
            confirmDialog.setNoOnclickListener(new ConfirmDialog.NoOnclickListener() {
                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, clearing included, posts the whole current text as a type 2
                // SearchMsg, so the listening fragments always get the full query rather than a
                // change.
                EventBus.getDefault().post(new SearchMsg(2, s.toString()));
            }
        });

        // The popup is only built here; it is shown later from the sort button in onClick.
        showPopSort();

        // Because of &&, the ad at position 410 is requested only while the app manager lock is
        // on. The toast appears only when requestAdShow also returns true.
        if (UserData.isLockAppManager() && ConfigHelper.getInstance()
                .requestAdShow(this, 410, null, false, new ConfigHelper.BaseOnAdCallback() {
            @Override
            public void onAdShow() {
                super.onAdShow();
                // The time is saved only when the ad is actually shown, not merely requested.
                UserData.saveLastAppManagerTime(System.currentTimeMillis());
            }
        })) {
            //锁定状态下广告请求成功时给出提示
            Toast.makeText(this, getString(R.string.wifi_scan_too_long), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The popup is built only once and reused. Each option posts a SearchMsg of type 0 to 3 with
     * empty text, then closes the popup: newest first 0, oldest first 1, largest first 2, by name 3.
     */
    private void showPopSort() {
        if (popWindowSort == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_popup_sort_layout, null);
            popWindowSort = new SortPopupWindow(view);

            popWindowSort.setOnSortSelectedListener(new SortPopupWindow.OnSortSelectedListener() {
                @Override
                public void onSortNewest() {
                    EventBus.getDefault().post(new SearchMsg(0, ""));
                    popDismiss();
                }

                @Override
                public void onSortOldest() {
                    EventBus.getDefault().post(new SearchMsg(1, ""));
                    popDismiss();
                }

                @Override
                public void onSortBySize() {
                    EventBus.getDefault().post(new SearchMsg(2, ""));
                    popDismiss();
                }

                @Override
                public void onSortByName() {
                    EventBus.getDefault().post(new SearchMsg(3, ""));
                    popDismiss();
                }
            });
        }
    }

    private void popDismiss() {
        // Dismissing is skipped when the popup is not showing, and any exception from dismiss is
        // swallowed so a sort choice still goes through.
        if (popWindowSort != null && popWindowSort.isShowing()) {
            try {
                popWindowSort.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    @OnClick({R.id.back, R.id.iv_search, R.id.sort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back first closes an open search box and clears it, and it leaves the screen
                // only when the box is already hidden. The cleared text reaches the fragments
                // through the TextWatcher as an empty query.
                if (et_search.getVisibility() == View.VISIBLE) {
                    iv_search.setVisibility(View.VISIBLE);
                    et_search.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    et_search.setText("");
                } else {
                    finish();
                }
                break;
            case R.id.iv_search:
                iv_search.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                // The edit box is made focusable before focus is requested, so the soft keyboard
                // opens straight into it.
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                KeyboardUtils.showSoftInput(et_search, mContext);
                break;
            case R.id.sort:
                // The popup is shown only when it is not already on screen; a second tap while it
                // is open does nothing.
                if (popWindowSort != null && !popWindowSort.isShowing()) {
                    try {
                        // The negative offsets move the popup left by qb_px_80 and up by qb_px_6
                        // from the bottom-left corner of the sort icon. A failure to show is
                        // ignored.
                        popWindowSort.showAsDropDown(sort, -(int) getResources().getDimension(R.dimen.qb_px_80), -(int) getResources().getDimension(R.dimen.qb_px_6));
                    } catch (Exception ignored) {
                    }
                }
                break;

        }
    }

    @Override
    public boolean isRegisterEvent() {
        // count receives events only while this activity is registered on the EventBus, and true
        // is the value returned here to ask for that.
        return true;
    }

    @Override
    public void onDestroy() {
        // An INTERACTION ad for position 412 is handed off as a PureAdEvent, since this activity
        // is closing; any other ad type, or no config at all, goes through requestAdShow instead.
        // This runs before super.onDestroy.
        CloudConfig.AdCfg adCfg = ConfigHelper.getInstance().getAdCfg(412);
        if (adCfg != null && TextUtils.equals("INTERACTION", adCfg.getAd_type())) {
            EventBus.getDefault().post(new PureAdEvent(adCfg, false));
        } else {
            ConfigHelper.getInstance().requestAdShow(this, 412, null, false, null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the back button: while searching it only closes the box,
        // and returning true stops the activity from finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && et_search.getVisibility() == View.VISIBLE) {
            //监控/拦截/屏蔽返回键
            iv_search.setVisibility(View.VISIBLE);
            et_search.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            et_search.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
