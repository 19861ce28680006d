package com.garmin.android.obn.client.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Tracking service: GPS fixes reach the app's listeners through its client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class TrackingLocationServiceTest {

    static final class Heard implements LocationListener {
        final List<Location> fixes = new ArrayList<Location>();
        public void onLocationChanged(Location l) { fixes.add(l); }
        public void onProviderDisabled(String p) { }
        public void onProviderEnabled(String p) { }
        public void onStatusChanged(String p, int s, Bundle b) { }
    }

    static void waitFor(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 300 && list.size() < n; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void fixesAreRelayedToListeners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        TrackingServiceClient client = GarminMobileApplication.getLocationManager();
        Heard heard = new Heard();
        client.addListener(heard);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.85);
        fix.setLongitude(-94.8);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).simulateLocation(fix);
        waitFor(heard.fixes, 1);

        assertTrue(heard.fixes.size() >= 1);
        assertEquals(38.85, heard.fixes.get(0).getLatitude(), 1e-6);
        assertNotNull(client.getLastLocation());
        assertEquals(-94.8, client.getLastLocation().getLongitude(), 1e-6);

        // A removed listener hears nothing more.
        client.removeListener(heard);
        int before = heard.fixes.size();
        fix.setLatitude(39.0);
        Shadows.shadowOf(lm).simulateLocation(fix);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(before, heard.fixes.size());
    }

    @Test
    public void simulatorKeepsTheChosenPosition() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GpsSimulatorService.class).create().startCommand(0, 1);
        int lat = GeoDistance.toFixedAngle(45.5);
        int lon = GeoDistance.toFixedAngle(-122.6);
        GpsSimulatorService.simulateLocation(lat, lon);
        // The position is kept in the units the simulator reads it back in (semicircles).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int i = 0; i < 300 && prefs.getInt("LAST_KNOWN_LON", 0) != lon; i++) {
            Thread.sleep(10);
        }
        assertEquals(lat, prefs.getInt("LAST_KNOWN_LAT", 0));
        assertEquals(lon, prefs.getInt("LAST_KNOWN_LON", 0));
    }
}
