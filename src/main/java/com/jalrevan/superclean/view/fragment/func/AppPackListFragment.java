/*
 * Lists APK files found by a device scan, lets the user sort, filter, select and delete them, and
 * offers install or uninstall for a tapped entry. initViews shows a loading dialog and starts the
 * scan; the result arrives as a FindApkMsg, which replaces apkEntityList and draws it through
 * reFresh. Per-item check events and the select-all box keep deleteApklist and selectedSize in
 * step, and the delete button is visible only while selectedSize is above zero. Confirming that
 * button runs deleteApk, which removes files and entries and redraws. A SearchMsg updates the
 * stored sort and keyword, but redraws only while the page is visible and resumed.
 */
package com.jalrevan.superclean.view.fragment.func;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.ApkEntity;
import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.events.EvenBusApkMsg;
import com.jalrevan.superclean.model.events.FindApkMsg;
import com.jalrevan.superclean.model.events.SearchMsg;
import com.jalrevan.superclean.view.adapter.ApkListAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.dialog.ApkConfirmDialog;
import app.clean.core.dialog.DeleteConfirmDialog;
import app.clean.core.dialog.LoadingDialogs;
import app.clean.core.presenter.FuncListPresenter;
import app.clean.core.presenter.contract.FuncListContract;
import app.junk.JunkScanner;
import app.junk.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class AppPackListFragment extends BaseMVPFragment<FuncListPresenter> implements FuncListContract.FuncListView {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.tv_apknum)
    public TextView tv_apknum;
    @BindView(R.id.layout_top)
    public LinearLayout layout_top;
    @BindView(R.id.fragment_app_apk_clean_btn)
    public TextView fragment_app_apk_clean_btn;
    @BindView(R.id.cb_selected)
    public CheckBox cb_selected;
    @BindView(R.id.fragment_app_apk_noapk_ll)
    public LinearLayout fragment_app_apk_noapk_ll;
    private LinearLayoutManager linearLayoutManager;
    private ApkListAdapter appListAdapter;
    /**
     * Sort type used by every reFresh call in this class. It starts at 2 (size, largest first)
     * until a SearchMsg replaces it.
     */
    private int sort = 2;
    /**
     * Filter text; while it is empty, the whole list is shown.
     */
    private String keyWord = "";
    private Dialog dialog;
    /**
     * Replaced wholesale by each FindApkMsg and sorted in place by reFresh.
     */
    private List<ApkEntity> apkEntityList = new ArrayList<>();
    /**
     * Entries the user has checked, in the order they were checked.
     */
    private List<ApkEntity> deleteApklist = new ArrayList<>();
    private static int mType;
    /**
     * Running sum of getApkSize over deleteApklist. For example, checking 10 MB and 25 MB entries
     * gives 35 MB, and unchecking the first leaves 25 MB.
     */
    private long selectedSize = 0;
    public static final String APKFIND = "APKFIND";

    /**
     * The APK scan starts in initViews, once the page listens for its FindApkMsg. The list stays
     * empty until that message arrives.
     */
    public static AppPackListFragment newInstance(int type) {
        AppPackListFragment fragment = new AppPackListFragment();
        mType = type;
        return fragment;
    }

    /**
     * Tracks one entry's check change: a checked entry is added along with its size, an unchecked
     * one is removed and its size subtracted. The button label is the delete text followed by the
     * formatted total, coloured through Html.fromHtml.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusApkMsg msg) {
        if (msg.getApk().isChecked()) {
            deleteApklist.add(msg.getApk());
            selectedSize += msg.getApk().getApkSize();
        } else {
            deleteApklist.remove(msg.getApk());
            selectedSize -= msg.getApk().getApkSize();
        }
        if (selectedSize > 0) {
            fragment_app_apk_clean_btn.setVisibility(View.VISIBLE);
        } else {
            fragment_app_apk_clean_btn.setVisibility(View.GONE);
        }
        fragment_app_apk_clean_btn.setText(Html.fromHtml(getResources().getString(R.string.string_delete) + " <font color='#FFE900'>" + SizeFormatter.format(selectedSize) + "</font>"));
    }

    /**
     * Stores the sort and keyword before the visibility check, so a hidden page still applies them
     * on its next refresh from a scan result, select-all or delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSort(SearchMsg msg) {
        sort = msg.sortType();
        keyWord = msg.keyWord();
        if (isRealVisible()) {
            reFresh(sort, keyWord);
        }
    }

    /**
     * Scan result: clears the old list object, takes the new list, closes the loading dialog
     * opened in initViews, and draws it with the stored sort and keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FindApkMsg msg) {
        apkEntityList.clear();
        apkEntityList = msg.getApkList();
        LoadingDialogs.dismiss(dialog);
        reFresh(sort, keyWord);
    }

    @Override
    public FuncListPresenter createPresenter() {
        return new FuncListPresenter();
    }


    /**
     * Uses the same sort types as the app list: 0 and any unknown value order install times by
     * text, descending; 1 ascending; 2 APK size, largest first; 3 APK name as text, A to Z.
     * Because the sort is in place, select-all and deleteApk walk the list in this order
     * afterwards.
     */
    private void reFresh(int sortType, String keyWord) {
        long pkgsize = 0;
        //按不同的字段比较
        Collections.sort(apkEntityList, new Comparator<ApkEntity>() {
            public int compare(ApkEntity lhs, ApkEntity rhs) {
                if (sortType == 0) {
                    return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
                } else if (sortType == 1) {
                    return String.valueOf(lhs.getInstallTime()).compareTo(String.valueOf(rhs.getInstallTime()));
                } else if (sortType == 2) {
                    return Long.compare(rhs.getApkSize(), lhs.getApkSize());
                } else if (sortType == 3) {
                    return String.valueOf(lhs.getApkName()).compareTo(String.valueOf(rhs.getApkName()));
                } else {
                    return String.valueOf(rhs.getInstallTime()).compareTo(String.valueOf(lhs.getInstallTime()));
                }

            }
        });
        // Filtered results are collected after this sort, so they keep its order.
        List<ApkEntity> filteredList = new ArrayList<>();
        filteredList.clear();
        for (int i = 0; i < apkEntityList.size(); i++) {
            // Case-sensitive substring match on the APK name. An empty keyword matches nothing, so
            // the full list is handed to the adapter.
            if (!TextUtils.isEmpty(keyWord) && apkEntityList.get(i).getApkName().contains(keyWord)) {
                filteredList.add(apkEntityList.get(i));
            }
            pkgsize += apkEntityList.get(i).getApkSize();
        }

        // The header shows the size and count of the whole list, regardless of the filter. An
        // empty list shows the no-APK layout and hides the header and the select-all box.
        if (apkEntityList.size() > 0) {
            tv_size.setText(SizeFormatter.format(pkgsize));
            tv_apknum.setText(apkEntityList.size() + App.getApplication().getResources().getString(R.string.no_use_apk_count));
            cb_selected.setVisibility(View.VISIBLE);
        } else {
            fragment_app_apk_noapk_ll.setVisibility(View.VISIBLE);
            layout_top.setVisibility(View.GONE);
            cb_selected.setVisibility(View.GONE);
        }
        if (filteredList.size() > 0) {
            appListAdapter.notifySetItems(filteredList);
        } else {
            appListAdapter.notifySetItems(apkEntityList);
        }
    }


    @Override
    public void initViews(View view) {
        // The loading dialog stays open until the FindApkMsg handler dismisses it.
        dialog = LoadingDialogs.show(getActivity(), "加载中...", true, true);
        // Starts the scan. Its result comes back through the FindApkMsg subscriber rather than as
        // a return value.
        JunkScanner.getInstance(App.getApplication()).scanApkFiles(App.getApplication());
        linearLayoutManager = new LinearLayoutManager(getActivity()
                .getApplicationContext());
        //set layoutManager
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // set adapter
        appListAdapter = new ApkListAdapter(getContext(), new ApkListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ApkEntity entity) {
                if (entity != null) {
                    // A tap first asks for confirmation; only the confirm button launches the
                    // uninstall prompt or the installer.
                    ApkConfirmDialog confirmDialog = new ApkConfirmDialog(getActivity(), entity);
                    confirmDialog.setNoOnclickListener(new ApkConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setYesOnclickListener(new ApkConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", entity.getPackname());
                            Intent intent = new Intent();
                            // Installed packages get the system uninstall prompt. Otherwise the
                            // APK file is opened through the app's FileProvider with the
                            // package-archive MIME type so the installer can handle it.
                            if (entity.isInstall() == true) {
                                intent.setAction(Intent.ACTION_VIEW);
                                // ACTION_DELETE replaces the ACTION_VIEW set just above, and with
                                // the package: URI it opens the system uninstall prompt.
                                intent.setAction(Intent.ACTION_DELETE);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.fromParts("package", entity.getPackname(), null));
                                startActivity(intent);
                            } else {
                                File file = new File(entity.getApkPath());
                                Intent installIntent = new Intent();
                                installIntent.setAction("android.intent.action.VIEW");
                                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The read grant lets the installer open the content URI. The
                                // authority, built from the package name plus ".fileprovider", has
                                // to match a FileProvider the app declares, or getUriForFile
                                // throws IllegalArgumentException.
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                installIntent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                                startActivity(installIntent);
                            }


                        }
                    });
                    confirmDialog.show();

                }
            }
        });
        mRecyclerView.setAdapter(appListAdapter);
        //全选
        cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Rebuilds the selection from scratch on each toggle. Checking marks every entry
                // in apkEntityList, including entries a filter hides, and totals their sizes;
                // unchecking marks none and leaves the total at zero. For example, entries of 10,
                // 20 and 30 MB give 60 MB and a visible button.
                selectedSize = 0;
                deleteApklist.clear();
                if (isChecked) {
                    for (int i = 0; i < apkEntityList.size(); i++) {
                        apkEntityList.get(i).setChecked(true);
                        deleteApklist.add(apkEntityList.get(i));
                        selectedSize += apkEntityList.get(i).getApkSize();
                    }
                } else {
                    for (int i = 0; i < apkEntityList.size(); i++) {
                        apkEntityList.get(i).setChecked(false);
                    }
                }
                if (selectedSize > 0) {
                    fragment_app_apk_clean_btn.setVisibility(View.VISIBLE);
                } else {
                    fragment_app_apk_clean_btn.setVisibility(View.GONE);
                }
                fragment_app_apk_clean_btn.setText(Html.fromHtml(getResources().getString(R.string.string_delete) + " <font color='#FFE900'>" + SizeFormatter.format(selectedSize) + "</font>"));
                // Redraws so the adapter shows the new check states.
                reFresh(sort, keyWord);
            }
        });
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


    @OnClick({R.id.fragment_app_apk_clean_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_app_apk_clean_btn:
                // The dialog is given the number of selected entries. Confirming runs deleteApk;
                // cancelling leaves the selection as it is.
                DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(getActivity(), deleteApklist.size());
                deleteDialog.setNoOnclickListener(new DeleteConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setYesOnclickListener(new DeleteConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        deleteApk();
                    }
                });
                deleteDialog.show();
                break;
        }
    }

    /**
     * Handles only selected entries still in the list. It deletes each file if it exists,
     * subtracts its size from the selection and drops it from the list; a file that cannot be
     * deleted stays listed, unmarked. Then it hides the delete button.
     */
    private void deleteApk() {
        for (int i = 0; i < deleteApklist.size(); i++) {
            if (apkEntityList.contains(deleteApklist.get(i))) {
                // The size comes off the total before the delete is tried, so a failed delete
                // lowers the total too.
                selectedSize = selectedSize - deleteApklist.get(i).getApkSize();
                File file = new File(deleteApklist.get(i).getApkPath());
                // Short-circuit: a file that is already gone counts as deleted, and delete is
                // tried only on a file that exists. Removing from apkEntityList while looping over
                // deleteApklist keeps the loop index valid.
                if (!file.exists() || file.delete()) {
                    apkEntityList.remove(deleteApklist.get(i));
                } else {
                    deleteApklist.get(i).setChecked(false);
                }
            }
        }
        // Entries whose delete failed were unmarked above, so clearing the selection matches the
        // check states the adapter will show.
        deleteApklist.clear();
        fragment_app_apk_clean_btn.setVisibility(View.GONE);
        reFresh(sort, keyWord);
    }
}
