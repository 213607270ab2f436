/*
 * Shows a caller-supplied list of installed-app entries, lets the user reorder and filter it, and
 * opens a system screen for a tapped app. newInstance stores the list and type, and onCreate reads
 * the type back. initViews sets up the RecyclerView and adapter and draws the list once, largest
 * first. After that, each SearchMsg from the event bus re-sorts, filters and redraws the list
 * through reFresh, but only while isRealVisible reports the page as both user-visible and resumed.
 * The tap handler reads mType to choose between the uninstall prompt and the app details screen.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.events.SearchMsg;
import com.jalrevan.superclean.view.adapter.AppListAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.presenter.FuncListPresenter;
import app.clean.core.presenter.contract.FuncListContract;
import app.junk.SizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class AppListFragment extends BaseMVPFragment<FuncListPresenter> implements FuncListContract.FuncListView {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.tv_apknum)
    public TextView tv_apknum;
    private LinearLayoutManager linearLayoutManager;
    private AppListAdapter appListAdapter;
    /**
     * Read from the arguments in onCreate.
     */
    private int mType;
    /**
     * The caller's list is stored as is, so sorting in reFresh reorders the caller's list too. A
     * page recreated after process death has lost it and shows an empty list.
     */
    private List<AppEntity> itemList = new ArrayList<>();
    private String mName;
    public static final String APKFIND = "APKFIND";
    private static final String ARG_TYPE = "type";

    /**
     * Stores the reference it is given, without copying the list, and keeps the instance across
     * configuration changes so the list stays. The type goes into the arguments.
     */
    public static AppListFragment newInstance(List<AppEntity> itemList, int type) {
        AppListFragment fragment = new AppListFragment();
        fragment.itemList = itemList;
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    /**
     * Delivered on the main thread, so reFresh can touch views directly. The sort type and keyword
     * are not stored, so a message that arrives while the page is hidden or stopped has no later
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchMsg msg) {
        int sortType = msg.sortType();
        String keyWord = msg.keyWord();
        if (isRealVisible()) {
            reFresh(sortType, keyWord);
        }
    }

    /**
     * Sorts itemList in place by sortType, sums every package size, then shows the matching
     * entries. Sort types: 0 orders install times by their text form, descending; 1 ascending; 2
     * package size, largest first; 3 app name as text, A to Z; any other value behaves like 0.
     */
    @SuppressLint("SetTextI18n")
    private void reFresh(int sortType, String keyWord) {
        long pkgsize = 0;
        //按不同的字段比较
        Collections.sort(itemList, new Comparator<AppEntity>() {
            public int compare(AppEntity lhs, AppEntity rhs) {
                if (sortType == 0) {
                    return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
                } else if (sortType == 1) {
                    return String.valueOf(lhs.getInstallTime()).compareTo(String.valueOf(rhs.getInstallTime()));
                } else if (sortType == 2) {
                    return Long.compare(rhs.getPkgSize(), lhs.getPkgSize());
                } else if (sortType == 3) {
                    return String.valueOf(lhs.getAppName()).compareTo(String.valueOf(rhs.getAppName()));
                } else {
                    return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
                }

            }
        });
        List<AppEntity> filteredList = new ArrayList<>();
        filteredList.clear();
        for (int i = 0; i < itemList.size(); i++) {
            // Case-sensitive substring match on the app name. TextUtils.isEmpty is also true for
            // null, so an empty or null keyword matches nothing and the full list is shown below.
            if (!TextUtils.isEmpty(keyWord) && itemList.get(i).getAppName().contains(keyWord)) {
                filteredList.add(itemList.get(i));
            }
            pkgsize += itemList.get(i).getPkgSize();
        }
        // A zero total clears the label instead of showing a formatted zero; the total covers the
        // whole list, not just the matches.
        tv_size.setText(pkgsize > 0 ? SizeFormatter.format(pkgsize) : ("") + "");
        // The count is of every entry, filtered or not, followed by a text resource.
        tv_apknum.setText(itemList.size() + App.getApplication().getResources().getString(R.string.string_otherapps_text1));
        // The filtered list is collected after the sort above, so it keeps the new order. When
        // nothing matches, the whole sorted list is shown instead.
        if (filteredList.size() > 0) {
            appListAdapter.notifySetItems(filteredList);
        } else {
            appListAdapter.notifySetItems(itemList);
        }
    }

    @Override
    public FuncListPresenter createPresenter() {
        return new FuncListPresenter();
    }

    @Override
    public void initViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getActivity()
                .getApplicationContext());
        //set layoutManager
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // set adapter
        appListAdapter = new AppListAdapter(getContext(), new AppListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, AppEntity entity) {
                if (entity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("packageName", entity.getPackname());
                    Intent intent = new Intent();
                    // For type 0 the later setAction replaces ACTION_VIEW, so ACTION_DELETE with
                    // the package: URI set below opens the system uninstall prompt for that
                    // package. Any other type opens that package's details screen in system
                    // settings.
                    if (mType == 0) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setAction(Intent.ACTION_DELETE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                    } else {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    }
                    intent.setData(Uri.fromParts("package", entity.getPackname(), null));
                    startActivity(intent);
                }

            }
        });
        mRecyclerView.setAdapter(appListAdapter);
        // Initial draw, in size order, largest first, with no keyword, so the whole list appears.
        // It has to come after the adapter is created, because reFresh hands the list to
        // appListAdapter.
        reFresh(2, "");
    }

    @Override
    public void getFuncListSuccess(List<FunctionItem> itemList) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_applist;
    }

    /**
     * True from onResume until onStop; isRealVisible combines it with the user-visible hint.
     */
    private boolean mResume = false;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mResume = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isRealVisible() {
        return getUserVisibleHint() && mResume;
    }
}
