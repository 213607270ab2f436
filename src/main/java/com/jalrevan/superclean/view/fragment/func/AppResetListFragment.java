/*
 * Lists the apps handed over by the caller, and on each SearchMsg re-sorts and filters them, then
 * updates the adapter and the size and count labels. newInstance supplies the list and a type, and
 * the type decides what a tap does. initViews must build the adapter before reFresh runs, because
 * reFresh writes to it and to the bound labels. A SearchMsg arrives on the main thread but is
 * applied only while the page is both user-visible and between onResume and onStop. The presenter
 * is created, but its function-list callback does nothing here.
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

/**
 * Holds the caller's list of apps and shows it filtered by keyword and sorted on each search
 * message. Tapping an app either uninstalls it or opens its system settings page.
 */
@SuppressLint("ValidFragment")
public class AppResetListFragment extends BaseMVPFragment<FuncListPresenter>
    implements FuncListContract.FuncListView {
  public static final String APKFIND = "APKFIND";
  private static final String ARG_TYPE = "type";
  /**
   * Set by newInstance; the type is read from the arguments in onCreate. A page recreated after
   * process death has lost the list and shows an empty one.
   */
  private List<AppEntity> itemList = new ArrayList<>();
  /**
   * 0 makes a tap open the uninstall prompt, and any other value opens the app details page; it
   * stays 0 when no arguments were set.
   */
  private int mType;
  /**
   * True from onResume until onStop; isRealVisible needs it, so messages reaching a stopped page
   * are ignored.
   */
  private boolean mResume = false;
  private AppListAdapter appListAdapter;
  private LinearLayoutManager linearLayoutManager;
  private String mName;

  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
  @BindView(R.id.tv_size) public TextView tv_size;
  @BindView(R.id.tv_apknum) public TextView tv_apknum;

  /**
   * Keeps the list in the instance, which is retained across configuration changes, and the type
   * in the arguments Bundle.
   */
  public static AppResetListFragment newInstance(List<AppEntity> values, int type) {
    AppResetListFragment fragment = new AppResetListFragment();
    // The caller's list object is stored as is, so the in-place sort in reFresh also reorders the
    // caller's list.
    fragment.itemList = values;
    fragment.setRetainInstance(true);
    Bundle args = new Bundle();
    args.putInt(ARG_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mType = getArguments().getInt(ARG_TYPE);
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_applist;
  }

  @Override public boolean isRegisterEvent() {
    return true;
  }

  @SuppressLint("SetTextI18n") private void reFresh(int sortType, String keyName) {
    // Sorts the caller's itemList in place, so the new order persists for later refreshes. Type 0
    // and any unknown value put the latest install time first. Type 1 puts the earliest first, 2
    // the largest package first, and 3 sorts by name. The filter below then keeps this order.
    Collections.sort(itemList, new Comparator<AppEntity>() {
      @Override public int compare(AppEntity lhs, AppEntity rhs) {
        if (sortType == 0) {
          return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
        } else if (sortType == 1) {
          return String.valueOf(lhs.getInstallTime()).compareTo(String.valueOf(rhs.getInstallTime()));
        } else if (sortType == 2) {
          // Long.compare avoids the overflow a subtraction of two large sizes could give; putting
          // rhs first orders from largest to smallest.
          return Long.compare(rhs.getPkgSize(), lhs.getPkgSize());
        } else if (sortType == 3) {
          // Case-sensitive: uppercase letters sort before lowercase, so "Zoom" comes before
          // "apple".
          return String.valueOf(lhs.getAppName()).compareTo(String.valueOf(rhs.getAppName()));
        } else {
          return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
        }
      }
    });
    List<AppEntity> tempList = new ArrayList<>();
    tempList.clear();
    // Totals every app in the list, not just the matches, so the size label ignores the keyword.
    long appSize = 0;
    for (int i = 0, len = itemList.size(); i < len; i++) {
      // 根据关键字筛选list，并累计全部应用大小
      if (!TextUtils.isEmpty(keyName) && itemList.get(i).getAppName().contains(keyName)) {
        tempList.add(itemList.get(i));
      }
      appSize += itemList.get(i).getPkgSize();
    }
    // A total of zero leaves the size label blank instead of showing a zero size.
    tv_size.setText(appSize > 0 ? SizeFormatter.format(appSize) : "");
    // Counts the full list, even when a keyword narrows what is shown.
    tv_apknum.setText(itemList.size() + App.getApplication().getResources().getString(R.string.string_app_pro));
    // When nothing matches, including the empty keyword, the whole sorted list is shown instead of
    // an empty one; for example, "xyz" with no hits still shows every app.
    if (tempList.size() > 0) {
      appListAdapter.notifySetItems(tempList);
    } else {
      appListAdapter.notifySetItems(itemList);
    }
  }

  @Override public void initViews(View view) {
    linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setNestedScrollingEnabled(false);
    appListAdapter = new AppListAdapter(getContext(), new AppListAdapter.ItemClickListener() {
      @Override public void onItemClick(int position, AppEntity entity) {
        if (entity != null) {
          Bundle bundle = new Bundle();
          bundle.putString("packageName", entity.getPackname());
          Intent intent = new Intent();
          // mType 0: 卸载应用，否则打开应用详情设置页
          if (mType == 0) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_DELETE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
          } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          }
          // Either action gets the app as a package: URI built from its package name.
          intent.setData(Uri.fromParts("package", entity.getPackname(), null));
          startActivity(intent);
        }
      }
    });
    mRecyclerView.setAdapter(appListAdapter);
    // The first fill sorts by size with the largest first, and the empty keyword shows the whole
    // list.
    reFresh(2, "");
  }

  public boolean isRealVisible() {
    return getUserVisibleHint() && mResume;
  }

  @Override public FuncListPresenter createPresenter() {
    return new FuncListPresenter();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(SearchMsg searchMsg) {
    int sortType = searchMsg.sortType();
    String keyName = searchMsg.keyWord();
    // A message that arrives while the page is hidden or stopped is dropped, so the page keeps its
    // last order until the next message.
    if (isRealVisible()) {
      reFresh(sortType, keyName);
    }
  }

  @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
    mResume = true;
  }

  @Override public void onStop() {
    super.onStop();
    mResume = false;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Nothing is done with a function list here; the apps shown come only from newInstance.
   */
  @Override public void getFuncListSuccess(List<FunctionItem> funcList) {

  }
}
