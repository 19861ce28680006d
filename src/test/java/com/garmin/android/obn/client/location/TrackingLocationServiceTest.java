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
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Tracking service: GPS fixes reach the app's listeners through its client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class TrackingLocationServiceTest {
    @Rule
    public final Online online = new Online();

    static class Heard implements LocationListener {
        final List<Location> fixes = new ArrayList<Location>();
        public void onLocationChanged(Location l) { fixes.add(l); }
        public void onProviderDisabled(String p) { }
        public void onProviderEnabled(String p) { }
        public void onStatusChanged(String p, int s, Bundle b) { }
    }

    static void waitFor(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 2000 && list.size() < n; i++) {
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
    public void singleListenerClearedBeforeTheBindingHearsNothing() throws Exception {
        final List<String> heard = new ArrayList<String>();
        TrackingServiceClient client = new TrackingServiceClient(RuntimeEnvironment.getApplication());
        client.setSingleListener(new Heard() {
            public void onProviderDisabled(String p) { heard.add(p); }
        }, null);
        client.clearSingleListener();
        ShadowLooper.idleMainLooper();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(0, heard.size());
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
        for (int i = 0; i < 2000 && prefs.getInt("LAST_KNOWN_LON", 0) != lon; i++) {
            Thread.sleep(10);
        }
        assertEquals(lat, prefs.getInt("LAST_KNOWN_LAT", 0));
        assertEquals(lon, prefs.getInt("LAST_KNOWN_LON", 0));
    }

    /** Waits for a simulated fix between the two latitudes at the longitude. */
    static boolean heardNear(Heard heard, double lat1, double lat2, double lon) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Location l : heard.fixes) {
                if (LocationManager.GPS_PROVIDER.equals(l.getProvider()) && l.getLatitude() > lat1 - 1e-6
                        && l.getLatitude() < lat2 + 1e-6 && Math.abs(l.getLongitude() - lon) < 0.0002) {
                    return true;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return false;
    }

    /** Android hands a mock provider's locations to the provider's listeners. */
    @Implements(LocationManager.class)
    public static class MockLocations extends ShadowLocationManager {
        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            simulateLocation(location);
        }
    }

    @Test
    @Config(shadows = MockLocations.class)
    public void loopModeDrivesTheRouteAgainFromItsStart() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gps_simulator", true).putBoolean("GPS_SIMULATOR_LOOP_MODE", true).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.buildService(GpsSimulatorService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Heard heard = new Heard();
        GarminMobileApplication.getLocationManager().addListener(heard);
        GpsSimulatorService.simulateLocation(GeoDistance.toFixedAngle(38.8760), GeoDistance.toFixedAngle(-94.8191));
        assertTrue(heardNear(heard, 38.8760, 38.8760, -94.8191));
        List places = new ArrayList();
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8775), GeoDistance.toFixedAngle(-94.8191)));
        GarminMobileApplication.getNavigation().startRoute(places, 0, 0);
        // The end is 167 m north of the start: the car is put back at the start and drives north again.
        assertTrue(heardNear(heard, 38.8773, 38.8775, -94.8191));
        heard.fixes.clear();
        assertTrue(heardNear(heard, 38.8760, 38.8760, -94.8191));
        heard.fixes.clear();
        assertTrue(heardNear(heard, 38.8762, 38.8772, -94.8191));
    }

    @Test
    @Config(shadows = MockLocations.class)
    public void simulatorDrivesAlongTheActiveRouteWhenItsSettingIsOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("gps_simulator", true).commit();
        // The platform's media player plays the app's tones (speeding on the way plays one).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.buildService(GpsSimulatorService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Heard heard = new Heard();
        GarminMobileApplication.getLocationManager().addListener(heard);
        // The car is put west of Main St; the route turns north on it.
        GpsSimulatorService.simulateLocation(GeoDistance.toFixedAngle(38.8760), GeoDistance.toFixedAngle(-94.8195));
        assertTrue(heardNear(heard, 38.8760, 38.8760, -94.8195));
        List places = new ArrayList();
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150)));
        GarminMobileApplication.getNavigation().startRoute(places, 0, 0);
        // Its ticks come a second apart: the car drives east, then north on Main St.
        assertTrue(heardNear(heard, 38.8765, 38.8800, -94.8191));
    }
}
