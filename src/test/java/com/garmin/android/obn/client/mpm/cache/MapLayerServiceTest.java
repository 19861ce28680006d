package com.garmin.android.obn.client.mpm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.TreeSet;

/** Map layers: the favorites and POI-category layers answer for the places in view, for their bits only. */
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
}
