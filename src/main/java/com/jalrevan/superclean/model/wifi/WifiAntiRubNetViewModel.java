/*
 * Tracks the Wi-Fi connection and prepares a scan of the device's own subnet. When the manager
 * reports a connection, refreshNetInfo runs on an I/O thread to reread the address and derive a
 * host range from saved custom bounds, a saved prefix length or the interface prefix. The current
 * network is then published on the main thread. startDiscover hands the stored range to a
 * DefaultDiscovery, addHostBean appends found hosts to the live list, and onDiscoverFinished drops
 * the scan and flags it done. refreshNetInfo must have seen a network change before startDiscover,
 * or the range fields are still zero.
 */
package com.jalrevan.superclean.model.wifi;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubNetViewModel extends AndroidViewModel implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener, OnWifiConnectStateChangeListener {
    public SharedPreferences sharedPreferences;

    //网络信息
    public NetInfo netInfo;
    /**
     * Hash of the NetInfo state the range was built from. It starts at 0, so the first refresh
     * with a non-zero hash counts as a change, and the range is recomputed only when the hash
     * differs.
     */
    private int lastNetInfoHash = 0;
    /**
     * Device IPv4 address and host range as longs from NetInfo.convertIpLong; all three stay 0
     * until refreshNetInfo detects a change.
     */
    private long startIp = 0;
    private long rangeStart = 0;
    private long rangeEnd = 0;

    //连接WiFi
    private IWifiManager wifiManager;

    /**
     * Seeded with an ArrayList in the constructor, and addHostBean casts the value back to
     * ArrayList, so any value set here must stay an ArrayList.
     */
    public final MutableLiveData<List<HostBean>> hostBeanListLive = new MutableLiveData<>();
    public final MutableLiveData<IWifi> wifiLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isFinishDiscoverLive = new MutableLiveData<>();

    private AbstractDiscovery discovery;

    private Disposable wifiConnectDisposable;

    /**
     * Appends to the existing list and sets that same instance again so observers are notified;
     * setValue means this must run on the main thread.
     */
    public void addHostBean(HostBean hostBean) {
        ArrayList<HostBean> hostBeanList = (ArrayList<HostBean>) hostBeanListLive.getValue();
        hostBeanList.add(hostBean);
        hostBeanListLive.setValue(hostBeanList);
    }

    //----------计时----------
    private long discoverStartTime;

    public WifiAntiRubNetViewModel(@NonNull Application application) {
        super(application);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        netInfo = new NetInfo(application);
        hostBeanListLive.setValue(new ArrayList<>());
        wifiManager = MyWifiManager.getInstance(application);
        wifiManager.setOnWifiChangeListener(this);
        wifiManager.setOnWifiConnectListener(this);
        wifiManager.setOnWifiStateChangeListener(this);
        wifiManager.setOnWifiConnectStateChangeListener(this);
    }

    @Override
    public void onWifiChange(List<IWifi> wifiList) {

    }

    @Override
    public void onWifiStateChange(State state) {

    }

    @Override
    public void onWifiConnectStateChange(NetworkInfo.DetailedState detailedState) {

    }

    /**
     * On connect, RefreshSubscriber runs refreshNetInfo on an I/O thread, and the last observeOn
     * moves delivery to the main thread, where WifiCreateConsumer publishes the network. Errors go
     * to ErrorConsumer.
     */
    @Override
    public void onWifiConnect(boolean connect) {
        if (connect) {
            //已经连接
            wifiConnectDisposable = Observable.create(new RefreshSubscriber())
                    .compose(new ObservableTransformer<Boolean, Boolean>() {
                        @NonNull
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Observable<Boolean> upstream) {
                            return upstream.subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .subscribe(new WifiCreateConsumer(), new ErrorConsumer(this));
        } else {
            //已断开网络
            wifiLive.setValue(null);
        }
    }

    /**
     * Drops the discovery reference before signalling, so a later cancelDiscover has nothing to
     * cancel.
     */
    public void onDiscoverFinished() {
        discovery = null;
        isFinishDiscoverLive.setValue(true);
    }

    public void onProgress(int progress) {

    }

    /**
     * Rereads Wi-Fi info, and rereads the address only when Wi-Fi info exists, then rebuilds the
     * range only if NetInfo's hash changed; a change also cancels any running scan. This runs
     * inside RefreshSubscriber, so an exception here, such as a non-numeric saved prefix, ends in
     * ErrorConsumer.
     */
    public void refreshNetInfo() {
        netInfo.refreshWifiInfo();
        if (netInfo.wifiInfo != null) {
            netInfo.refreshIp();
        }

        if (lastNetInfoHash != netInfo.hashCode()) {
            Log.i("WifiAntiRubVM", "Network info has changed");
            lastNetInfoHash = netInfo.hashCode();
            cancelDiscover();
            startIp = NetInfo.convertIpLong(netInfo.ip);

            // Saved custom bounds win outright: the prefix is ignored and nothing is written back.
            if (sharedPreferences.getBoolean("ip_custom", false)) {
                rangeStart = NetInfo.convertIpLong(sharedPreferences.getString("ip_start", "0.0.0.0"));
                rangeEnd = NetInfo.convertIpLong(sharedPreferences.getString("ip_end", "0.0.0.0"));
                return;
            }
            // A saved prefix replaces the one NetInfo read, changing netInfo.cidr itself.
            if (sharedPreferences.getBoolean("cidr_custom", false)) {
                netInfo.cidr = Integer.parseInt(sharedPreferences.getString("cidr", "24"));
            }
            int cidr = netInfo.cidr;
            int capacity = 32 - cidr;
            // Host range of the subnet; network and broadcast addresses are skipped when the prefix leaves room
            if (cidr < 31) {
                rangeStart = ((startIp >> capacity) << capacity) + 1;
                rangeEnd = (((1 << capacity) - 1) | rangeStart) - 1;
            } else {
                rangeStart = (startIp >> capacity) << capacity;
                rangeEnd = ((1 << capacity) - 1) | rangeStart;
            }
            // The derived range is saved as the ip_start and ip_end strings; apply writes
            // asynchronously.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ip_start", NetInfo.convertIpStr(rangeStart));
            editor.putString("ip_end", NetInfo.convertIpStr(rangeEnd));
            editor.apply();
        }
    }

    /**
     * Uses whatever range refreshNetInfo last stored.
     */
    public void startDiscover() {
        discoverStartTime = System.currentTimeMillis();
        discovery = new DefaultDiscovery(this);
        ((DefaultDiscovery) discovery).setIpRange(startIp, rangeStart, rangeEnd);
        discovery.execute();
    }

    public void cancelDiscover() {
        if (discovery != null) {
            discovery.cancel(true);
            discovery = null;
        }
    }

    /**
     * Nulling wifiManager makes a pending WifiCreateConsumer skip publishing. The refresh
     * subscription and any scan are stopped too.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (wifiManager != null) {
            wifiManager.destroy();
            wifiManager = null;
        }
        if (wifiConnectDisposable != null) {
            wifiConnectDisposable.dispose();
        }
        cancelDiscover();
    }

    /**
     * Errors from the refresh pipeline end here and are dropped; the constructor argument is not
     * stored.
     */
    public class ErrorConsumer implements Consumer<Throwable> {
        public ErrorConsumer(WifiAntiRubNetViewModel viewModel) {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {

        }
    }

    /**
     * Runs on the main thread; the null check covers a refresh that completes after onCleared.
     */
    public class WifiCreateConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean aBoolean) throws Throwable {
            if (wifiManager != null) {
                wifiLive.setValue(wifiManager.createWifi());
            }
        }
    }

    /**
     * Emits a single true after the refresh; the value only signals WifiCreateConsumer.
     */
    public class RefreshSubscriber implements ObservableOnSubscribe<Boolean> {
        @Override
        public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
            refreshNetInfo();
            emitter.onNext(true);
            emitter.onComplete();
        }
    }
}
