package com.garmin.android.obn.client.service.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.hud.HudDevice;

/** While the app navigates, the updater service shows the guidance on the stand-in HUD. */
@RunWith(RobolectricTestRunner.class)
public class HudUpdaterTest {
    @Rule
    public final Online online = new Online();

    private HudDevice device;

    @After
    public void tearDown() throws Exception {
        HudConnectionTest.unpair(device);
    }

    private static void fix(double lat, double lon, float bearing) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setBearing(bearing);
        l.setSpeed(10);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
    }

    /** Runs the updater's one-second ticks (more while a wanted frame is missing, 20 at most), returns the frames the HUD took meanwhile. */
    private List<String> ticks(int count, String... wanted) throws Exception {
        int seen = device.frames().size();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < 20 && (i < count || !out.containsAll(Arrays.asList(wanted))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(500);
            out.clear();
            List<HudDevice.Frame> frames = device.frames();
            for (HudDevice.Frame f : frames.subList(seen, frames.size())) {
                out.add(f.toString());
            }
        }
        return out;
    }

    @Test
    public void sendsGuidanceSpeedTimeAndStatesToTheHud() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HUD_SETTINGS_BRIGTHNESS_AUTO", false)
                .putInt("HUD_SETTINGS_BRIGTHNESS_LEVEL", 40)
                .putString("map_dash_left_navigating_metric", "TIME_TO_DESTINATION").commit();
        device = HudConnectionTest.pairHud("HUD 3.5", 305);
        shadowOf(Looper.getMainLooper()).idle();
        final NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150)));
        nav.startRoute(places, 0, 0);
        GarminMobileApplication.getHudManager().initialize(app);
        assertTrue(HudConnectionTest.await(() -> GarminMobileApplication.getHudManager().getConnectionState()
                == HudConnectionState.CONNECTED));

        // waiting for a fix: the no-GPS mark, with the set brightness (40) sent on connecting
        List<String> frames = ticks(3, "[5461] 07 01", "[15] 28 00");
        assertTrue(frames.toString(), frames.contains("[5461] 07 01") && frames.contains("[15] 28 00"));

        fix(38.8760, -94.8195, 90);
        assertTrue(HudConnectionTest.await(() -> nav.getRoute() != null));
        fix(38.8780, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        frames = ticks(3, "[5461] 06 00 00 00 00 00 03 06 00 00", "[5461] 03 00 00 03 00 04 01", "[5461] 01 01 00 20",
                "[5461] 02 18 10", "[5461] 05 00 00 0A 01 0A 02 01 01");
        String sent = frames.toString();
        // 36 km/h with no limit known, 300 m to the left turn onto Main St with its lanes, the time to go
        assertTrue(sent, frames.contains("[5461] 06 00 00 00 00 00 03 06 00 00"));
        assertTrue(sent, frames.contains("[5461] 03 00 00 03 00 04 01"));
        assertTrue(sent, frames.contains("[5461] 01 01 00 20") && frames.contains("[5461] 02 18 10"));
        assertTrue(sent, frames.contains("[5461] 05 00 00 0A 01 0A 02 01 01"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HUD_SETTINGS_BRIGTHNESS_LEVEL", 70).commit();
        assertEquals("[[15] 46 00]", ticks(1, "[15] 46 00").toString());

        // on Main St, whose leg has the limit 30: the speed 36 with that limit, flagged over it, and the arrow
        // of the next turn, right onto Park St
        RouteGuidanceTest.fix(38.8780, -94.8191, 0);
        RouteGuidanceTest.fix(38.8800, -94.8191, 0);
        frames = ticks(1, "[5461] 06 00 03 06 FF 00 03 0A FF 00", "[5461] 01 01 00 08");
        assertTrue(frames.contains("[5461] 06 00 03 06 FF 00 03 0A FF 00") && frames.contains("[5461] 01 01 00 08"));
    }

    @Test
    public void theEmulatorLinkTheAppStartsCarriesTheRouteFrames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (ServerSocket emulator = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HUD_SETTINGS_DEVICE_ENABLED", true)
                    .putBoolean("hud_auto_connect_via_bluetooth_enabled", false).putBoolean("hud_emulator_enabled", true)
                    .putString("hud_emulator_ip", "127.0.0.1:" + emulator.getLocalPort()).commit();
            RouteGuidanceTest.guideFromMainSt();
            GarminMobileApplication.getHudManager().initialize(app);
            assertTrue(HudConnectionTest.await(() -> GarminMobileApplication.getHudManager().getConnectionState()
                    == HudConnectionState.CONNECTED));
            emulator.setSoTimeout(5000);
            // the HUD emulator takes the link the app's own start opened to its address
            device = new HudDevice(emulator.accept(), "HUD 3.5", 1628, 305, 0).start();
            // the followed route's frames come over it: 300 m to the next turn
            assertTrue(ticks(3, "[5461] 03 00 00 03 00 04 01").contains("[5461] 03 00 00 03 00 04 01"));
        }
    }
}
