package com.garmin.android.obn.client.mpm.cache;

import static com.garmin.android.obn.client.service.nav.RouteGuidanceTest.fix;
import static com.garmin.android.obn.client.service.nav.RouteGuidanceTest.guideFromMainSt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.social.FacebookHelper;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubs.social.SocialServer;

/**
 * Map layers: each layer answers with its places in view (favorites, POI categories, traffic,
 * Wikipedia, transit stops, Foursquare and Facebook venues, the route's safety cameras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapLayerServiceTest {
    @Rule
    public final Online online = new Online();

    private static List within(double lat0, double lon0, double lat1, double lon1, int mask) throws Exception {
        MapLayerConnection layers = GarminMobileApplication.getMpmManager();
        int[] b = {GeoDistance.toFixedAngle(lat0), GeoDistance.toFixedAngle(lon0),
                GeoDistance.toFixedAngle(lat1), GeoDistance.toFixedAngle(lon1)};
        List found = layers.getPlacesWithin(b[0], b[1], b[2], b[3], mask);
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            found = layers.getPlacesWithin(b[0], b[1], b[2], b[3], mask);
        }
        return found;
    }

    private static String names(double lat0, double lon0, double lat1, double lon1, int mask) throws Exception {
        TreeSet<String> names = new TreeSet<String>();
        for (Object p : within(lat0, lon0, lat1, lon1, mask)) {
            names.add(((Place) p).getName());
        }
        return names.toString();
    }

    private static void save(Application app, String name, int lat, int lon) throws Exception {
        Place p = new Place(PlaceType.ADDRESS, lat, lon);
        p.setName(name);
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("lat", lat);
        cv.put("lon", lon);
        cv.put("place", p.toBytes());
        app.getContentResolver().insert(MyLocationsContentProvider.favoritesUri, cv);
    }

    @Test
    public void favoritesInViewAreOnTheFavoritesLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        save(app, "inside", 1000, 2000);
        save(app, "outside", 9000, 2000);
        app.sendBroadcast(new Intent("com.garmin.obn.client.FAVORITE_ADDED"));
        ShadowLooper.idleMainLooper();

        // The favorites layer reloads on its own thread.
        MapLayerConnection layers = GarminMobileApplication.getMpmManager();
        List found = layers.getPlacesWithin(0, 0, 5000, 5000, 2);
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            found = layers.getPlacesWithin(0, 0, 5000, 5000, 2);
        }
        assertEquals(1, found.size());
        assertEquals("inside", ((Place) found.get(0)).getName());
        // The traffic bit alone does not bring favorites.
        assertTrue(layers.getPlacesWithin(0, 0, 5000, 5000, 1).isEmpty());
    }

    @Test
    public void savingAFavoriteTellsTheMapToRedrawItsFavoritesLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> updates = new ArrayList<Integer>();
        GarminMobileApplication.getMpmManager().addListener(new PlaceUpdateListener() {
            public void onUpdate(int type) {
                updates.add(type);
            }
        });
        // The map layer service binds on the main looper.
        ShadowLooper.idleMainLooper();
        save(app, "new favorite", 1000, 2000);
        app.sendBroadcast(new Intent("com.garmin.obn.client.FAVORITE_ADDED"));
        for (int i = 0; i < 300 && !updates.contains(2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(updates.contains(2));
    }

    @Test
    public void poiLayerShowsTheChosenCategoriesInView() throws Exception {
        // As the layer settings screen saves them: the POI layer (8) on, "Food and drink" (32) chosen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("map_layers", 8).putInt("poi_on_map", 32).commit();
        ShadowLooper.idleMainLooper();
        TreeSet<String> names = new TreeSet<String>();
        for (Object p : within(38.875, -94.830, 38.890, -94.810, 8)) {
            names.add(((Place) p).getName());
        }
        // The museum in view is no food place; Quick Burger is out of view.
        assertEquals("[Bean Counter Coffee, Santa Fe Diner]", names.toString());
    }

    @Test
    public void trafficWikipediaTransitAndVenueLayersShowWhatLiesInView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SocialServer social = new SocialServer();
        social.start();
        SocialServer.redirect();
        try {
            // The user's own sign-ins: Foursquare's token in the prefs, Facebook's on the SDK's session.
            FacebookHelper.getSession(app).b("fb-token");
            // As the layer settings screen saves them: traffic, transit, Wikipedia, Foursquare, Facebook.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("foursquare.oauth.token", "user-token")
                    .putInt("map_layers", 1 | 64 | 256 | 512 | 1024).commit();
            ShadowLooper.idleMainLooper();
            // Olathe's centre; Mahaffie Stagecoach Stop, Lenexa's stop and venues lie outside.
            assertEquals("[Johnson County Courthouse]", names(38.875, -94.830, 38.890, -94.810, 256));
            assertEquals("[Olathe Transit Center]", names(38.875, -94.830, 38.890, -94.810, 64));
            String venues = "[Bean Counter Coffee, Olathe History Museum, Santa Fe Diner]";
            assertEquals(venues, names(38.875, -94.830, 38.890, -94.810, 512));
            assertEquals(venues, names(38.875, -94.830, 38.890, -94.810, 1024));
            // Traffic comes by region (the layer keeps 1.4-degree tiles and hands a tile whole): the
            // incident in view is there, a view in the next tile west (by Lawrence) gets none.
            assertTrue(names(38.950, -94.750, 38.960, -94.735, 1).contains("Renner Blvd at W 87th St Pkwy"));
            assertEquals("[]", names(38.950, -95.700, 38.960, -95.680, 1));
        } finally {
            FacebookHelper.logout(app);
            social.stop();
        }
    }

    @Test
    public void theRoutesSafetyCamerasInViewAreOnTheRouteLayer() throws Exception {
        // "Camera alerts: on the map", then guidance along Main St past its camera (cameras.tsv).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("camera_alerts", "1").commit();
        guideFromMainSt();
        // The route reaches its listeners with the first fix on it.
        fix(38.8780, -94.8191, 0);
        List found = within(38.880, -94.822, 38.885, -94.816, 16);
        assertEquals(1, found.size());
        Place camera = (Place) found.get(0);
        assertEquals(PlaceType.PROXIMITY_POINT, camera.getType());
        assertEquals(GeoDistance.toFixedAngle(38.8825), camera.getLatitude(), 2);
        // Out of view (north of it), nothing.
        assertTrue(GarminMobileApplication.getMpmManager().getPlacesWithin(GeoDistance.toFixedAngle(38.884),
                GeoDistance.toFixedAngle(-94.822), GeoDistance.toFixedAngle(38.890), GeoDistance.toFixedAngle(-94.816), 16).isEmpty());
    }

    @Test
    public void theRidesBoardingStopOnTheRouteLayerHasTheLinesColour() throws Exception {
        // A trip on foot to Millbrook rides the 612 from Quarry Lane (transit_stops.tsv, colour 8A2BE2).
        ShadowLooper.idleMainLooper();
        final NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(RouteGuidanceTest.place(38.8615, -94.8770));
        nav.startRoute(places, 1, 0);
        assertTrue(RouteGuidanceTest.await(() -> nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE));
        fix(38.8290, -94.9020, 57);
        assertTrue(RouteGuidanceTest.await(() -> nav.getState() == NavState.NEW_ROUTE));
        fix(38.8293, -94.9014, 57);
        List found = within(38.8295, -94.9005, 38.8305, -94.8995, 128);
        Place board = null;
        for (Object p : found) {
            if ("Quarry Lane".equals(((Place) p).getName())) {
                board = (Place) p;
            }
        }
        assertEquals(Color.rgb(0x8A, 0x2B, 0xE2), PlaceTransitStop.getLineColor(board));
    }
}
