/*
 * Tests the standalone Wi-Fi helpers. It maps capability strings to a security label, saves and
 * removes network configurations through Robolectric's WifiManager, sorts and de-duplicates scan
 * lists, formats speeds, and converts IPv4 text to and from longs. The last test walks
 * WifiAntiRubNetViewModel through three preference setups in order, each overriding the one
 * before. It reads back the host range the view model writes into the default shared preferences.
 */
package com.jalrevan.superclean.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.NetInfo;
import com.jalrevan.superclean.model.wifi.Wifi;
import com.jalrevan.superclean.model.wifi.WifiAntiRubNetViewModel;
import com.jalrevan.superclean.model.wifi.WifiHelper;
import com.jalrevan.superclean.view.fragment.wifi.WifiDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.common.app.util.SpeedFormatter;

@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {

    /**
     * Returns the test application's shadowed WifiManager, so every call within one test method
     * sees the same saved networks.
     */
    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Saved configurations hold the SSID wrapped in double quotes, so the bare name is quoted
     * before comparing. Returns null when no saved network matches.
     */
    private static WifiConfiguration saved(WifiManager wm, String ssid) {
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void securityTypeFromCapabilities() {
        // The second argument is the label returned when no known scheme appears in the
        // capabilities. An RSN entry carrying SAE is labelled WPA3-SAE, and a WPS tag alone does
        // not make a network secured.
        assertEquals("WPA2-PSK", WifiDetailFragment.securityOf(new Wifi("a", "[WPA2-PSK-CCMP][ESS]", -50, false), "open"));
        assertEquals("WPA2-EAP", WifiDetailFragment.securityOf(new Wifi("a", "[WPA2-EAP-CCMP][ESS]", -50, false), "open"));
        assertEquals("WPA3-SAE", WifiDetailFragment.securityOf(new Wifi("a", "[RSN-SAE-CCMP][ESS]", -50, false), "open"));
        assertEquals("WEP", WifiDetailFragment.securityOf(new Wifi("a", "[WEP][ESS]", -50, false), "open"));
        assertEquals("open", WifiDetailFragment.securityOf(new Wifi("a", "[ESS]", -50, false), "open"));
        assertTrue(Wifi.isSecured(new Wifi("a", "[WEP][ESS]", -50, false)));
        assertFalse(Wifi.isSecured(new Wifi("a", "[ESS][WPS]", -50, false)));
    }

    @Test
    public void networkConfigurationPerSecurityType() {
        WifiManager wm = wifiManager();
        // Each security type yields a different configuration. A WPA key goes quoted into
        // preSharedKey with WPA_PSK; a WEP key goes quoted into wepKeys[0] with key management
        // NONE and no pre-shared key. An open network gets NONE and takes a null password.
        WifiHelper.addWifi(wm, new Wifi("wpa", "[WPA2-PSK-CCMP][ESS]", -50, false), "pass1234");
        WifiHelper.addWifi(wm, new Wifi("wep", "[WEP][ESS]", -50, false), "abcde");
        WifiHelper.addWifi(wm, new Wifi("open", "[ESS]", -50, false), null);

        WifiConfiguration wpa = saved(wm, "wpa");
        assertEquals("\"pass1234\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        WifiConfiguration wep = saved(wm, "wep");
        assertEquals("\"abcde\"", wep.wepKeys[0]);
        assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(wep.preSharedKey);

        assertTrue(saved(wm, "open").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // a saved network keeps its id and its key; removing it forgets it
        int id = saved(wm, "wpa").networkId;
        assertEquals(id, WifiHelper.addWifi(wm, new Wifi("wpa", "[WPA2-PSK-CCMP][ESS]", -50, false), "other"));
        assertEquals("\"pass1234\"", saved(wm, "wpa").preSharedKey);
        // removeWifi matches by name alone, so capabilities and level are left blank. It returns
        // false when no saved network carries that name.
        assertTrue(WifiHelper.removeWifi(wm, new Wifi("wpa", "", 0, false)));
        assertNull(saved(wm, "wpa"));
        assertFalse(WifiHelper.removeWifi(wm, new Wifi("never", "", 0, false)));
    }

    @Test
    public void scanListIsStrongestFirstWithoutDuplicatesAndConnectedOnTop() {
        // Four entries trace the ordering. The connected "mine" goes first despite its -70 level,
        // and the two "strong" entries collapse into the -40 one. "weak" at -80 comes last,
        // leaving three.
        List<IWifi> list = new ArrayList<>(Arrays.asList(
                new Wifi("weak", "", -80, false),
                new Wifi("strong", "", -40, false),
                new Wifi("strong", "", -60, false),
                new Wifi("mine", "", -70, true)));
        List<IWifi> sorted = WifiHelper.getWifiList(list);
        assertEquals(3, sorted.size());
        assertEquals("mine", sorted.get(0).name());
        assertEquals("strong", sorted.get(1).name());
        assertEquals(-40, sorted.get(1).level());
        assertEquals("weak", sorted.get(2).name());
    }

    @Test
    public void speedFormatting() {
        // 1572864 bytes/s is 1.5 × 1048576 and prints with two decimals as MB/S. 512000 is 500 ×
        // 1024 and prints as whole KB/S, and a negative speed prints 0KB/S. formatSpeedValue gives
        // megabits: 1048576 × 8 / 1048576 = 8.0M, and 2621440 gives 20M with no decimal.
        assertEquals("1.50MB/S", SpeedFormatter.formatSpeed(1572864));
        assertEquals("500KB/S", SpeedFormatter.formatSpeed(512000));
        assertEquals("0KB/S", SpeedFormatter.formatSpeed(-1));
        assertEquals("8.0M", SpeedFormatter.formatSpeedValue(1048576));
        assertEquals("20M", SpeedFormatter.formatSpeedValue(2621440));
    }

    @Test
    public void hostRangeFromTheConnectionOrTheCustomPreferences() throws Exception {
        assertEquals(0x7F000001L, NetInfo.convertIpLong("127.0.0.1"));
        assertEquals("192.168.1.254", NetInfo.convertIpStr(NetInfo.convertIpLong("192.168.1.254")));
        assertEquals(0, NetInfo.convertIpLong("not an ip"));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.9"));
        shadowOf(wifiManager()).setConnectionInfo(info);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // the subnet of the connection (/24 without a netmask) without network and broadcast addresses
        WifiAntiRubNetViewModel vm = new WifiAntiRubNetViewModel(RuntimeEnvironment.getApplication());
        // refreshNetInfo writes its computed range into the default preferences under ip_start and
        // ip_end, which is where the assertions read it.
        vm.refreshNetInfo();
        assertEquals("127.0.0.1", prefs.getString("ip_start", null));
        assertEquals("127.0.0.254", prefs.getString("ip_end", null));

        // a custom prefix length
        prefs.edit().putBoolean("cidr_custom", true).putString("cidr", "29").commit();
        vm = new WifiAntiRubNetViewModel(RuntimeEnvironment.getApplication());
        vm.refreshNetInfo();
        assertEquals("127.0.0.9", prefs.getString("ip_start", null));
        assertEquals("127.0.0.14", prefs.getString("ip_end", null));

        // a custom range wins and is left as entered
        prefs.edit().putBoolean("ip_custom", true).putString("ip_start", "10.0.0.5").putString("ip_end", "10.0.0.7").commit();
        // ip_custom takes precedence even though cidr_custom is still set from the previous step.
        vm = new WifiAntiRubNetViewModel(RuntimeEnvironment.getApplication());
        vm.refreshNetInfo();
        assertEquals("10.0.0.5", prefs.getString("ip_start", null));
        assertEquals("10.0.0.7", prefs.getString("ip_end", null));
    }
}
