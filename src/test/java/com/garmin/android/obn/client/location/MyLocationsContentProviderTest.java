package com.garmin.android.obn.client.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My locations: favorites, recents, home and trips stored and read back by URI. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationsContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues place(String name, int lat, long time) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("lat", lat);
        cv.put("lon", -lat);
        cv.put("timestamp", time);
        cv.put("place", new byte[] {1});
        cv.put("type", "ADDRESS");
        return cv;
    }

    private String names(Uri uri, String order) {
        Cursor c = resolver.query(uri, new String[] {"name"}, null, null, order);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append(';');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void favoritesAreStoredAndFoundByRowAndSelection() {
        Uri row = resolver.insert(MyLocationsContentProvider.favoritesUri, place("O'Hare", 10, 1));
        resolver.insert(MyLocationsContentProvider.favoritesUri, place("Home \"2\"", 20, 2));

        Cursor c = resolver.query(row, new String[] {"name", "lat"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("O'Hare", c.getString(0));
        assertEquals(10, c.getInt(1));
        c.close();

        c = resolver.query(MyLocationsContentProvider.favoritesUri, new String[] {"_id"},
                "name = \"O'Hare\" AND lat= 10 AND lon= -10", null, null);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(1, resolver.delete(MyLocationsContentProvider.favoritesUri, "lat= 20", null));
        assertEquals("O'Hare;", names(MyLocationsContentProvider.favoritesUri, null));
    }

    @Test
    public void fullListsRefuseOrEvict() {
        for (int i = 0; i < 50; i++) {
            resolver.insert(MyLocationsContentProvider.favoritesUri, place("f" + i, i, i));
            resolver.insert(MyLocationsContentProvider.recentsUri, place("r" + i, i, 100 - i));
        }
        // Favorites refuse the 51st place; recents drop the oldest (r49, timestamp 51).
        Uri refused = resolver.insert(MyLocationsContentProvider.favoritesUri, place("extra", 1, 1));
        assertEquals("-1", refused.getLastPathSegment());
        resolver.insert(MyLocationsContentProvider.recentsUri, place("newest", 1, 500));
        String recents = names(MyLocationsContentProvider.recentsUri, "timestamp");
        assertTrue(recents.startsWith("r48;"));
        assertTrue(recents.endsWith("newest;"));
        assertEquals(50, recents.split(";").length);
    }

    @Test
    public void homeIsReplacedAndTripsTakeTheirPlaces() {
        ContentValues home = new ContentValues();
        home.put("place", new byte[] {1});
        resolver.insert(MyLocationsContentProvider.homeUri, home);
        home.put("place", new byte[] {2});
        resolver.insert(MyLocationsContentProvider.homeUri, home);
        Cursor c = resolver.query(MyLocationsContentProvider.homeUri, new String[] {"place"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(2, c.getBlob(0)[0]);
        c.close();

        saveTourWithOneStop();
        assertEquals("Tour;", names(MyLocationsContentProvider.tripPlacesUri, null));

        // Deleting a trip deletes its places too.
        resolver.delete(MyLocationsContentProvider.tripsUri, "name = \"Tour\"", null);
        assertEquals("", names(MyLocationsContentProvider.tripsUri, null));
        assertEquals("", names(MyLocationsContentProvider.tripPlacesUri, null));
    }

    @Test
    public void deletesBindTheSelectionArguments() {
        resolver.insert(MyLocationsContentProvider.favoritesUri, place("Cafe", 10, 1));
        assertEquals(1, resolver.delete(MyLocationsContentProvider.favoritesUri, "name = ?", new String[] {"Cafe"}));
        saveTourWithOneStop();
        // The trip goes with its places.
        assertEquals(1, resolver.delete(MyLocationsContentProvider.tripsUri, "name = ?", new String[] {"Tour"}));
        assertEquals("", names(MyLocationsContentProvider.tripPlacesUri, null));
    }

    private void saveTourWithOneStop() {
        ContentValues trip = new ContentValues();
        trip.put("name", "Tour");
        trip.put("total_dist", 5);
        trip.put("total_time", 6);
        resolver.insert(MyLocationsContentProvider.tripsUri, trip);
        ContentValues stop = new ContentValues();
        stop.put("name", "Tour");
        stop.put("place_index", 0);
        stop.put("place", new byte[] {3});
        resolver.insert(MyLocationsContentProvider.tripPlacesUri, stop);
    }
}
