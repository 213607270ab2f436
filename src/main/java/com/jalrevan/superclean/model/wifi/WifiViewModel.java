/*
 * Mirrors Wi-Fi manager events into LiveData for the UI and forwards user actions such as
 * enabling, scanning, connecting and removing to the manager. The constructor registers this
 * instance as all four listeners, and each event overwrites one LiveData. Scan lists are posted,
 * so they may arrive from any thread, while the other events use setValue and must come on the
 * main thread. onCleared destroys the manager and sets it to null, and the action methods then
 * have no manager to call.
 */
package com.jalrevan.superclean.model.wifi;

import android.app.Application;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class WifiViewModel extends AndroidViewModel implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener, OnWifiConnectStateChangeListener {

    public final MutableLiveData<State> state = new MutableLiveData<>();

    public final MutableLiveData<IWifi> wifi = new MutableLiveData<>();

    public final MutableLiveData<List<IWifi>> wifiList = new MutableLiveData<>();

    public final MutableLiveData<NetworkInfo.DetailedState> wifiDetailedState = new MutableLiveData<>();

    private IWifiManager wifiManager;

    public WifiViewModel(@NonNull Application application) {
        super(application);
        wifiManager = MyWifiManager.getInstance(application);
        wifiManager.setOnWifiChangeListener(this);
        wifiManager.setOnWifiConnectListener(this);
        wifiManager.setOnWifiStateChangeListener(this);
        wifiManager.setOnWifiConnectStateChangeListener(this);
    }

    @Override
    public void onWifiChange(List<IWifi> wifiList) {
        // postValue may be called off the main thread; several posts before the main thread runs
        // deliver only the latest list.
        this.wifiList.postValue(wifiList);
    }

    @Override
    public void onWifiStateChange(State state) {
        this.state.setValue(state);
    }

    @Override
    public void onWifiConnectStateChange(NetworkInfo.DetailedState detailedState) {
        this.wifiDetailedState.setValue(detailedState);
    }

    @Override
    public void onWifiConnect(boolean connect) {
        // On connect the current network is rebuilt from the manager; on disconnect it is cleared
        // to null.
        if (connect) { //已经连接
            wifi.setValue(wifiManager.createWifi());
        } else { //已断开网络
            wifi.setValue(null);
        }
    }

    public void setWifiEnabled() {
        wifiManager.setWifiEnabled();
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public boolean removeWifi(IWifi wifi) {
        return wifiManager.removeWifi(wifi);
    }

    public boolean connectWifi(IWifi wifi) {
        return wifiManager.connectWifi(wifi);
    }

    public boolean connectWifi(IWifi wifi, String pwd) {
        return wifiManager.connectWifi(wifi, pwd);
    }

    public IWifi createWifi() {
        return wifiManager.createWifi();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (wifiManager != null) {
            wifiManager.destroy();
            wifiManager = null;
        }
    }
}
