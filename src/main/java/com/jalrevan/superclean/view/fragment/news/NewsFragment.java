/*
 * Shows a list of content items loaded through NativeCPUManager. initViews connects an adapter to
 * dataList, which the fragment owns and the adapter reads. onLazyInitView reads the app id from
 * the manifest meta-data, requests items, appends whatever arrives and toggles the empty view.
 */
package com.jalrevan.superclean.view.fragment.news;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.jalrevan.superclean.base.ui.BaseFragment;
import com.jalrevan.superclean.view.baidu.CPUAdapter;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The news tab: the Baidu content feed, loaded the first time the tab shows. */
public class NewsFragment extends BaseFragment {
    private static final int CHANNEL_ID = 1022;

    /**
     * Shared with CPUAdapter by reference, so items added here appear after notifyDataSetChanged
     * without passing a new list.
     */
    private final List<IBasicCPUData> dataList = new ArrayList<>();
    private CPUAdapter adapter;
    private TextView emptyView;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initViews(View view) {
        RecyclerView list = view.findViewById(R.id.news_list);
        emptyView = view.findViewById(R.id.news_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CPUAdapter(dataList);
        list.setAdapter(adapter);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Stays empty when the manifest has no meta-data or no such key, or when the package
        // lookup fails. The request is made either way.
        String appId = "";
        try {
            Bundle metaData = getActivity().getPackageManager().getApplicationInfo(
                    getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = metaData == null ? "" : metaData.getString("BaiduMobAd_APP_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new NativeCPUManager(getContext(), appId, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // Results are appended, so a second load adds to the rows already shown.
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty view shows only while no item has loaded.
                emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAdError(String message, int code) {
                // An error keeps earlier items on screen and shows the empty view only when there
                // are none.
                emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // The remaining callbacks are required by the listener interface and are left empty.
            @Override
            public void onDisLikeAdClick(int position, String reason) {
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
            public void onLpCustomEventCallBack(HashMap<String, Object> extras) {
            }
        }).loadAd(1, CHANNEL_ID, true);
    }
}
