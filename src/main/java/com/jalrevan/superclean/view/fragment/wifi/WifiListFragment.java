/*
 * Shows nearby Wi-Fi networks and, when none can be listed, a status panel with a title,
 * description, image and action button. Two observers on the activity-scoped WifiViewModel drive
 * the screen. The state observer records wifiState and shows the Wi-Fi-off panel, and the list
 * observer reads that state, drops the connected network and pushes the rest into WifiListAdapter.
 * Scanning and enabling Wi-Fi both go through handleTask, which asks for fine location permission
 * and runs the chosen task only when it is granted. GPS changes and the return from location
 * settings redraw the panel and rescan, while a refresh event either rescans or, with network
 * location off, shows a tips dialog.
 */
package com.jalrevan.superclean.view.fragment.wifi;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.base.ui.BaseMVPFragment;
import com.jalrevan.superclean.model.events.EventWifiNavClick;
import com.jalrevan.superclean.model.events.GpsServiceChangeEvent;
import com.jalrevan.superclean.model.events.PermissionEvent;
import com.jalrevan.superclean.model.events.RefreshWifiListEvent;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.MyWifiManager;
import com.jalrevan.superclean.model.wifi.State;
import com.jalrevan.superclean.model.wifi.WifiViewModel;
import com.jalrevan.superclean.view.adapter.WifiListAdapter;
import com.jalrevan.superclean.view.dialog.FreeWifiDialog;
import com.jalrevan.superclean.view.dialog.TipsDialog;
import com.jalrevan.superclean.view.fragment.MainFragment;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.clean.core.presenter.WifiListPresenter;
import app.clean.core.presenter.contract.WifiContract;
import app.clean.core.util.DialogUtils;
import app.clean.core.util.LocationUtils;
import app.clean.core.util.PermissionUtils;

import app.logging.core.AppLogger;
import common.permissions.rx.PermissionRequester;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements TipsDialog.ConfirmListener, so onConfirm below is the confirm callback for the
 * location tips dialog shown by refreshWifiList.
 */
public class WifiListFragment extends BaseMVPFragment<WifiListPresenter> implements WifiContract.WifiListView, TipsDialog.ConfirmListener {

    @BindView(R.id.wifi_list_fl)
    public FrameLayout wifi_list_fl;
    @BindView(R.id.ll_disconnect)
    public ViewGroup mDisconnectLay;
    @BindView(R.id.disconnect_title_tv)
    public TextView disconnect_title_tv;
    @BindView(R.id.disconnect_disc_tv)
    public TextView disconnect_disc_tv;
    @BindView(R.id.btn_enable)
    public TextView btn_enable;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private WifiViewModel wifiListViewModel;
    private WifiListAdapter wifiListAdapter;
    /**
     * Last value from WifiStateObserver, and null until the first update. While it is null, the
     * list observer only shows the frame, and onClick takes the scan path.
     */
    private State wifiState;
    @BindView(R.id.iv_disconnect)

    public ImageView iv_disconnect;
    public static final int LOCATION_REQUEST_CODE = 998;

    /**
     * The arguments bundle is empty; nothing here reads it.
     */
    public static WifiListFragment newInstance() {

        Bundle args = new Bundle();
        WifiListFragment fragment = new WifiListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public WifiListPresenter createPresenter() {
        return new WifiListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @Override
    public void initViews(View v) {
        // Both the layout manager and the adapter get the application context, so neither holds
        // the activity through it.
        linearLayoutManager = new LinearLayoutManager(requireActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 20 off-screen item views bound before they go to the recycled pool.
        mRecyclerView.setItemViewCacheSize(20);
        wifiListAdapter = new WifiListAdapter(requireActivity().getApplicationContext(), new WifiListAdapter.ItemClickListener() {
            // hashCode % 10 lies in -9..9, and Math.abs turns that into 0..9, so 8 of the 10
            // values (0 to 7) open the dialog. For example, a hash of -23 gives -3, then 3, so the
            // dialog opens. Taking the remainder before abs keeps Integer.MIN_VALUE from staying
            // negative, and the same name always takes the same branch.
            @Override
            public void onItemClick(int position, IWifi iWifi) {
                // Most networks, picked by a hash of their name, open the free Wi-Fi dialog instead of the detail page
                if ( Math.abs(iWifi.name().hashCode() % 10) <= 7)
                {
                    new FreeWifiDialog(iWifi)
                            .show(requireActivity().getSupportFragmentManager(),"");

                }
                else
                {
                    wifiDetail(iWifi);

                }
            }

            // The detail button always opens the detail page and skips the hash check.
            @Override
            public void onDetailClick(int position, IWifi iWifi) {
                wifiDetail(iWifi);
            }
        });
        mRecyclerView.setAdapter(wifiListAdapter);


        // Scoped to the activity, so any fragment in the same activity that asks for
        // WifiViewModel, WifiMainFragment included, gets this same instance.
        wifiListViewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        // WifiListObserver branches on wifiState, which only this observer sets.
        wifiListViewModel.state.observe(this, new WifiStateObserver());

        wifiListViewModel.wifiList.observe(this, new WifiListObserver());
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * ScanWifiTask runs once ACCESS_FINE_LOCATION is granted, and the PermissionRequiredTip toast
     * shows if it is refused.
     */
    private void startScanWifi() {

        handleTask(new ScanWifiTask(), new PermissionRequiredTip());
    }

    /**
     * Enabling Wi-Fi passes through the same location permission gate as scanning, so a refused
     * permission also blocks enabling.
     */
    public void setWifiEnabled() {
        handleTask(new EnableWifiTask(), new PermissionRequiredTip());
    }

    @OnClick(R.id.btn_enable)
    public void onClick(View view) {
        // The button's job follows the panel. With Wi-Fi off it enables Wi-Fi. Otherwise it is the
        // GPS or not-found button: it opens location settings when GPS is off, then scans straight
        // away without waiting for the settings result.
        if (wifiState == State.DISABLED) {
            setWifiEnabled();
        } else {
            if(!LocationUtils.gps.isEnabled(requireContext())){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started from the activity with the same request code that onConfirm uses.
                requireActivity().startActivityForResult(intent, LOCATION_REQUEST_CODE);
            }
            startScanWifi();
        }

    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // LOCATION_REQUEST_CODE is the code onFragmentResult checks to refresh the layout and
        // rescan.
        startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // resultCode is not checked, so backing out of settings also triggers a redraw.
        // changeListLayout reads the current GPS state either way.
        if(requestCode == LOCATION_REQUEST_CODE){
            changeListLayout();
            startScanWifi();

        }
    }

    /**
     * The settings screen opened by onConfirm answers here; its result goes on to onFragmentResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are passed on, or null when the result carried no Intent.
        onFragmentResult(requestCode, resultCode, data == null ? null : data.getExtras());
    }

    /**
     * Nothing runs, not even the denial task, unless the host is a BaseActivity. If the permission
     * is missing and PermissionUtils reports it as denied, the user gets a toast and a settings
     * tip instead of a new request. Otherwise the rx request runs, its Boolean picks the task, and
     * the subscription is handed to the activity through setDisposable.
     */
    private void handleTask(Runnable permissionGrantedAction, Runnable permissionDenied) {

        if (getActivity() instanceof BaseActivity) {
            if(!new PermissionRequester(getActivity()).isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionUtils.isPermissionDenied(getContext())){
                Toast.makeText(getContext(), getString(R.string.permission_location_tip), Toast.LENGTH_SHORT).show();
                DialogUtils.showSettingTip(getActivity(), getString(R.string.permission_location_set));

            }
            else
            {
                ((BaseActivity) getActivity()).setDisposable(
                        new PermissionRequester(WifiListFragment.this).request(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new PermissionResultConsumer(permissionGrantedAction, permissionDenied)));
            }



        }
    }

    /**
     * Maps the permission request's Boolean result to one of two tasks. The Boolean is unboxed, so
     * it must not be null.
     */
    public class PermissionResultConsumer implements Consumer<Boolean> {
        public final Runnable grantAction;
        public final Runnable denyAction;

        public PermissionResultConsumer(Runnable grantAction, Runnable denyAction) {
            this.grantAction = grantAction;
            this.denyAction = denyAction;
        }

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                grantAction.run();
            } else {
                denyAction.run();
            }
        }
    }

    public class EnableWifiTask implements Runnable {
        @Override
        public void run() {
            // The view model is assigned in initViews; before that, enabling does nothing.
            if (wifiListViewModel != null) {
                wifiListViewModel.setWifiEnabled();
            }
        }
    }

    public class PermissionRequiredTip implements Runnable {
        @Override
        public void run() {
            Toast.makeText(getContext(), "App需要授予定位权限扫描附近Wifi!", Toast.LENGTH_SHORT).show();
        }
    }

    public class ScanWifiTask implements Runnable {
        @Override
        public void run() {
            wifiListViewModel.startScan();


            // Posted only on the granted path, right after the scan starts.
            EventBus.getDefault().post(new PermissionEvent());

        }


    }

    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void gpsServiceChanged(GpsServiceChangeEvent event ){
        // A sticky event is delivered on register, in onCreate, before the views exist.
        if (wifiListAdapter == null) {
            return;
        }
        // The list is cleared first, so changeListLayout sees zero items and, with GPS on, shows
        // the not-found panel until the scan result arrives.
        wifiListAdapter.notifyClearList();
        changeListLayout();
        startScanWifi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiNavClick(EventWifiNavClick event ){
        // The adapter exists only after initViews, so an earlier nav click is ignored.
        if(wifiListAdapter != null){
            wifiListAdapter.collapse();
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Only the ENABLED and DISABLED states change the list. Any other state, including null before
     * the first update, leaves the previous list and panel in place apart from showing the frame.
     */
    public class WifiListObserver implements Observer<List<IWifi>> {

        @Override
        public void onChanged(List<IWifi> iWifis) {
            AppLogger.tag("列表点击").log("onChanged");
            wifi_list_fl.setVisibility(View.VISIBLE);
            if (wifiState == State.ENABLED) {


                // Runs before notifySetItems, so the adapter never gets the connected network. If
                // the scan found only that network, the count drops to 0 and the empty panel
                // shows.
                removeConnectedWifiFromList(iWifis);

                wifiListAdapter.notifySetItems(iWifis);


                if (wifiListAdapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    mDisconnectLay.setVisibility(View.VISIBLE);
                    // With no networks, GPS decides the message. GPS off shows the GPS prompt with
                    // a visible button, and GPS on shows not-found with the button hidden.
                    if (!LocationUtils.gps.isEnabled(requireContext())) {
                        disconnect_title_tv.setText(R.string.wifi_closed_gps_open_title);
                        disconnect_disc_tv.setText(R.string.wifi_closed_gps_open_desc);
                        btn_enable.setVisibility(View.VISIBLE);
                        btn_enable.setText(R.string.wifi_closed_gps_open);
                        iv_disconnect.setImageResource(R.drawable.img_gps_service_closed);
                    } else {
                        mDisconnectLay.setVisibility(View.VISIBLE);
                        disconnect_title_tv.setText(R.string.wifi_not_found);
                        disconnect_disc_tv.setText(R.string.wifi_not_found_tips);
                        btn_enable.setVisibility(View.INVISIBLE);
                        iv_disconnect.setImageResource(R.drawable.img_wifi_discannect);

                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mDisconnectLay.setVisibility(View.GONE);
                }
            } else if (wifiState == State.DISABLED) {
                // With Wi-Fi off the list is emptied and the button reads wifi_open_now. onClick
                // turns that tap into enabling Wi-Fi because wifiState is DISABLED.
                wifiListAdapter.notifyClearList();
                mDisconnectLay.setVisibility(View.VISIBLE);
                disconnect_title_tv.setText(R.string.wifi_not_found);
                disconnect_disc_tv.setText(R.string.wifi_not_found_tips);
                btn_enable.setVisibility(View.VISIBLE);
                iv_disconnect.setImageResource(R.drawable.img_wifi_discannect);

                btn_enable.setText(R.string.wifi_open_now);

                mRecyclerView.setVisibility(View.INVISIBLE);

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWifiList(RefreshWifiListEvent event) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            startScanWifi();
        }

        else{
            TipsDialog.showDialog(
                    getChildFragmentManager(),
                    getString(R.string.appdownloader_tip),
                    getString(R.string.location_enable_tips),
                    getString(R.string.location_enable_open)
            );
        }

    }

    /**
     * Stores every state in wifiState, which onClick and WifiListObserver read. Only DISABLED
     * changes the view here; for ENABLED and other states the list observer redraws.
     */
    public class WifiStateObserver implements Observer<State> {

        @Override
        public void onChanged(State state) {
            wifiState = state;

            if (state == State.DISABLED) {
                wifi_list_fl.setVisibility(View.VISIBLE);
                wifiListAdapter.notifyClearList();
                mDisconnectLay.setVisibility(View.VISIBLE);
                disconnect_title_tv.setText(R.string.wifi_disable);
                disconnect_disc_tv.setText(R.string.wifi_disable_tips);
                btn_enable.setVisibility(View.VISIBLE);
                iv_disconnect.setImageResource(R.drawable.img_wifi_discannect);

                btn_enable.setText(R.string.wifi_open_now);
            }
        }
    }


    /**
     * Redraws the panel from the current GPS state and the adapter's item count, without touching
     * the list or wifiState and without checking whether Wi-Fi itself is on.
     */
    private void changeListLayout() {
        wifi_list_fl.setVisibility(View.VISIBLE);
        if (!LocationUtils.gps.isEnabled(requireContext())) {
            mDisconnectLay.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            disconnect_title_tv.setText(R.string.wifi_closed_gps_open_title);
            disconnect_disc_tv.setText(R.string.wifi_closed_gps_open_desc);
            btn_enable.setVisibility(View.VISIBLE);
            btn_enable.setText(R.string.wifi_closed_gps_open);
            iv_disconnect.setImageResource(R.drawable.img_gps_service_closed);
        } else {

            if (wifiListAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mDisconnectLay.setVisibility(View.VISIBLE);
                disconnect_title_tv.setText(R.string.wifi_not_found);
                disconnect_disc_tv.setText(R.string.wifi_not_found_tips);
                btn_enable.setVisibility(View.INVISIBLE);
                iv_disconnect.setImageResource(R.drawable.img_wifi_discannect);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mDisconnectLay.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Pushes WifiDetailFragment onto MainFragment's stack rather than this fragment's. A null
     * item, or no MainFragment found, makes the click do nothing.
     */
    private void wifiDetail(IWifi iWifi) {
        if (iWifi != null) {
            Fragment mainFragment = findFragment(MainFragment.class);
            if (mainFragment instanceof MainFragment) {
                ((MainFragment) mainFragment).start(WifiDetailFragment.newInstance(iWifi));
                setFragmentAnimator(new FragmentAnimator(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out));

            }

        }
    }

    /**
     * Changes the given list in place. A null or empty list returns before the SSID lookup. So
     * does an empty SSID or the "<unknown ssid>" value Android reports when the SSID cannot be
     * read.
     */
    private void removeConnectedWifiFromList(List<IWifi> iWifis) {

        if (iWifis == null || iWifis.isEmpty()) {
            return;
        }
        wifi_list_fl.setVisibility(View.VISIBLE);
        String wifiName = MyWifiManager.getConnectedWifiSsid(getActivity());


        if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
            return;
        }


        // Only the first entry whose name exactly equals the SSID, case-sensitively, is removed:
        // SSID "Home" with [Home, Cafe] leaves [Cafe]. With no match, wifi stays null and null is
        // what the adapter and the list are given.
        IWifi wifi = null;
        for (IWifi value : iWifis) {
            if (wifiName.equals(value.name())) {
                wifi = value;
                break;
            }
        }
        wifiListAdapter.notifyRemoveItem(wifi);
        iWifis.remove(wifi);
    }

}
