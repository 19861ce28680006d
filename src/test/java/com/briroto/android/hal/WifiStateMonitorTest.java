package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi network the device is on, as the engine's per-network handlers see it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiStateMonitorTest {
    final List<String> heard = new ArrayList<String>();

    void connect(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearTheNetworkNameAndWhenItIsGone() {
        IdentifierProvider monitor = new WifiStateMonitor(RuntimeEnvironment.getApplication());
        monitor.addListener(new IdentifierListener() {
            public void setIdentifier(Identifier identifier) { heard.add(identifier.getValue()); }
            public void clear() { heard.add("-"); }
        });
        connect("HomeNet");
        monitor.open();
        connect("<unknown ssid>");
        assertEquals("[HomeNet, -]", heard.toString());
        connect("Office");
        assertEquals("Office", monitor.getIdentifier().getValue());
    }
}
