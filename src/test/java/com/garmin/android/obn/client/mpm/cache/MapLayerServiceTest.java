package com.garmin.android.obn.client.mpm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Map layers: the favorites layer answers for the places in view, for its layer bit only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapLayerServiceTest {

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
}
