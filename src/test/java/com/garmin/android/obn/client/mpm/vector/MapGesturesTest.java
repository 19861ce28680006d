package com.garmin.android.obn.client.mpm.vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.location.AdvancedLocationDetailsActivity;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.mpm.ui.MapScreenTest;
import com.garmin.android.obn.client.nav.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map screen's own gesture handlers: a drag pans, two fingers turn, a tap on a favorite shows its bubble. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapGesturesTest {

    @Test
    public void dragPansTheMap() throws Exception {
        OpenGlTiledMapActivity map = MapScreenTest.open();
        Position before = new Position(map.getMapCenter().x, map.getMapCenter().y);
        map.onGestureStart();
        map.panMapBy(200, 0);
        map.onGestureEnd();
        MapScreenTest.idle();
        assertTrue(map.isPanning());
        // A drag to the right at north-up moves the center east only.
        assertEquals(before.x, map.getMapCenter().x, 1 << 16);
        assertNotEquals(before.y, map.getMapCenter().y);
    }

    @Test
    public void tapOnAFavoriteShowsItsBubbleWhoseDetailsOpenThePlace() throws Exception {
        OpenGlTiledMapActivity map = MapScreenTest.open();
        Position here = map.getMapCenter();
        Place fav = new Place(PlaceType.ADDRESS, here.x, here.y);
        fav.setName("Tapped");
        ContentValues cv = new ContentValues();
        cv.put("name", "Tapped");
        cv.put("lat", here.x);
        cv.put("lon", here.y);
        cv.put("place", fav.toBytes());
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MyLocationsContentProvider.favoritesUri, cv);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garmin.obn.client.FAVORITE_ADDED"));
        // The favorites layer reloads on its own thread.
        for (int i = 0; i < 100 && GarminMobileApplication.getMpmManager()
                .getPlacesWithin(here.x - 9, here.y - 9, here.x + 9, here.y + 9, 2).isEmpty(); i++) {
            MapScreenTest.idle();
        }
        // Favorites show from the 250 m scale in.
        map.findViewById(ViewIds.zoomInButton).performClick();
        View view = map.findViewById(ViewIds.map_view);
        // The surface callback a real GL surface makes once laid out.
        map.surfaceChanged(null, 0, view.getWidth(), view.getHeight());
        map.onMapTapped(view.getWidth() / 2, view.getHeight() / 2);
        assertEquals("Tapped", map.getReferencePlace().getName());
        assertTrue(shows(map.findViewById(ViewIds.map_bubble), "Tapped"));
        map.findViewById(ViewIds.bubble_details).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(AdvancedLocationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Tapped", Place.fromIntent(details).getName());
    }

    @Test
    public void twoFingersTurnTheMapAndTheMapViewSettingKeepsNorthOrTrackUp() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("map_view", "1").commit(); // north up
        OpenGlTiledMapActivity map = MapScreenTest.open();
        MapScreenTest.fix(38.8814, -94.8191, 90);
        assertEquals(0f, map.getMapHeading(), 0);
        // Fingers from a level line to an upright one: a quarter turn.
        View view = map.findViewById(ViewIds.map_view);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_2_DOWN, 100, 200, 200, 200));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 150, 150, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_2_UP, 150, 150, 150, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 150, 150));
        assertEquals(-90f, map.getMapHeading(), 0.01);
        map.findViewById(ViewIds.recenterButton).performClick();
        assertEquals(0f, map.getMapHeading(), 0);
        // Track up turns the map with the heading.
        prefs.edit().putString("map_view", "0").commit();
        assertEquals(90f, MapScreenTest.open().getMapHeading(), 0);
    }

    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
