/*
 * Groups two view types. Only the main view adds callbacks: one starts a scan and one shows a
 * found Hostspot.
 */
package app.clean.core.presenter.contract;

import com.jalrevan.superclean.model.wifi.Hostspot;

import app.junk.core.base.mvp.BaseView;

/**
 * Views of the Wi-Fi tab: the network list and the Wi-Fi main page.
 */
public interface WifiContract {

    interface WifiListView extends BaseView {
    }

    interface WifiMainView extends BaseView {
        void startScan();

        void addHotspotItem(Hostspot hotspot);
    }
}
