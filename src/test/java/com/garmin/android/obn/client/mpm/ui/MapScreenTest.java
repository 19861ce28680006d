package com.garmin.android.obn.client.mpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.briroto.BrirotoEditorActivity;
import com.garmin.android.obn.client.apps.location.WhereAmIActivity;
import com.garmin.android.obn.client.apps.tripcomputer.TripComputerActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.settings2.MapLayerSettings;
import com.garmin.android.obn.client.widget.mapbutton.MapButtonType;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The map screen as the app opens it: MapActivity picks it, it opens and follows the position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapScreenTest {
    @Rule
    public final Online online = new Online();

    public static OpenGlTiledMapActivity open() throws InterruptedException {
        idle(); // the app's service connections arrive on the main looper, as after app start
        MapActivity picker = Robolectric.buildActivity(MapActivity.class).setup().get();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(OpenGlTiledMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OpenGlTiledMapActivity.class, next).setup().get();
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void opensAndFollowsThePosition() throws Exception {
        OpenGlTiledMapActivity map = open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.8814);
        fix.setLongitude(-94.8191);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals(GeoDistance.toFixedAngle(38.8814), map.getCurrentPosition().x);
        assertEquals(GeoDistance.toFixedAngle(-94.8191), map.getCurrentPosition().y);
    }

    private static long fixes = 1000;

    public static void fix(double lat, double lon, float bearing) throws InterruptedException {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setBearing(bearing);
        l.setSpeed(10);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(++fixes * 2000000000L); // 2 s apart: the tracking service takes one a second
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void dashShowsTheRouteWhileNavigating() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("map_dash_left_navigating_metric", "DISTANCE_TO_DESTINATION").commit();
        OpenGlTiledMapActivity map = open();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150)));
        nav.startRoute(places, 0, 0);
        fix(38.8760, -94.8195, 90);
        for (int i = 0; i < 500 && nav.getRoute() == null; i++) {
            idle();
        }
        fix(38.8780, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        for (int i = 0; i < 100 && nav.getState() != NavState.EN_ROUTE; i++) {
            idle();
        }
        // 555 m more on Main St, 355 m on Park St, 22 m off it to the place; 10 m/s; next turn Park St.
        View screen = map.getWindow().getDecorView();
        assertEquals("932 m", text(screen.findViewById(ViewIds.viewMapDash), ViewIds.dashValue));
        assertEquals("36 km/h", text(screen.findViewById(ViewIds.navigationDash), ViewIds.dashValue));
        // The maneuver bar: the next turn, its distance and the leg's speed limit.
        assertEquals("Park St 555 m 30", text(screen, ViewIds.directionText) + " " + text(screen, ViewIds.timeText)
                + " " + text(screen, ViewIds.distanceText));
    }

    @Test
    public void zoomButtonsAndPinchChangeTheScale() throws Exception {
        OpenGlTiledMapActivity map = open();
        assertEquals(MapZoomLevel.MAP_R500MU, map.getCurrentScale());
        map.findViewById(ViewIds.zoomInButton).performClick();
        assertEquals(MapZoomLevel.MAP_R250MU, map.getCurrentScale());
        // A pinch to a quarter zooms out two levels; one that spreads four times comes back.
        map.onScale(0.25f);
        map.onScaleEnd();
        assertEquals(MapZoomLevel.MAP_R1000MU, map.getCurrentScale());
        map.onScale(4f);
        map.onScaleEnd();
        assertEquals(MapZoomLevel.MAP_R250MU, map.getCurrentScale());
        map.findViewById(ViewIds.zoomOutButton).performClick();
        assertEquals(MapZoomLevel.MAP_R500MU, map.getCurrentScale());
    }

    @Test
    public void layersButtonOpensTheLayerSettings() throws Exception {
        OpenGlTiledMapActivity map = open();
        View button = find(map.getWindow().getDecorView(), MapButtonType.BUTTON_LAYERS);
        button.performClick();
        assertEquals(MapLayerSettings.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerButtonsOpenTheTripComputerWhereAmIAndSharing() throws Exception {
        OpenGlTiledMapActivity map = open();
        GridView drawer = (GridView) map.findViewById(ViewIds.buttonGrid);
        MapButtonType[] types = {MapButtonType.BUTTON_TRIP, MapButtonType.BUTTON_WHERE_AM_I, MapButtonType.BUTTON_BRIROTO};
        Class[] screens = {TripComputerActivity.class, WhereAmIActivity.class, BrirotoEditorActivity.class};
        for (int t = 0; t < types.length; t++) {
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                if (drawer.getAdapter().getItem(i) == types[t]) {
                    drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, 0);
                }
            }
            Intent started = shadowOf(map).getNextStartedActivity();
            assertEquals(screens[t].getName(), started.getComponent().getClassName());
        }
    }

    private static View find(View v, Object tag) {
        if (v.getTag() == tag) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDrivingRouteNotYetJoinedOpensTheDrivingMap() throws Exception {
        NavServiceConnection nav = RouteGuidanceTest.guideFromMainSt();
        // Guiding by car, the route computed but not joined yet: MapActivity still picks the car's map.
        assertEquals(NavState.NEW_ROUTE, nav.getState());
        assertFalse(nav.isOnRoute());
        open();
    }
}
