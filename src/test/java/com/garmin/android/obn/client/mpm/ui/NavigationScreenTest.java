package com.garmin.android.obn.client.mpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.RouteOverviewActivity;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Guidance started from a place as the app starts it (NavigationActivity with the place in its
 * intent): route choice, the route from the online stand-in, the turn list and route overview the
 * map opens, and vias added and removed through the via editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class NavigationScreenTest {
    @Rule
    public final Online online = new Online();

    private static long fixes = 1000;

    private static void fix(double lat, double lon, float bearing, float speed) throws InterruptedException {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setBearing(bearing);
        l.setSpeed(speed);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(++fixes * 2000000000L); // 2 s apart: the tracking service takes one a second
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
        MapScreenTest.idle();
    }

    private static Place place(String name, double lat, double lon) {
        Place p = new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(lat), GeoDistance.toFixedAngle(lon));
        p.setName(name);
        return p;
    }

    /** Opens the guidance screen for the place as the place details' Go does. */
    private static NavigationActivity go(Place place) throws InterruptedException {
        Intent go = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        place.putInto(go);
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class, go).setup().get();
        Online.await(screen);
        return screen;
    }

    private static void awaitRoute(NavServiceConnection nav, Route before) throws InterruptedException {
        for (int i = 0; i < 500 && (nav.getRoute() == null || nav.getRoute() == before); i++) {
            MapScreenTest.idle();
        }
    }

    /** Waits until a fix on the route has been taken and the clients told (then idles them in). */
    private static void awaitEnRoute(NavServiceConnection nav) throws InterruptedException {
        for (int i = 0; i < 100 && nav.getState() != NavState.EN_ROUTE; i++) {
            MapScreenTest.idle();
        }
        assertEquals(NavState.EN_ROUTE, nav.getState());
        MapScreenTest.idle();
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void routeChoiceGuidanceTurnListAndOverview() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("route_preference", "3").commit(); // "Ask each time"
        MapScreenTest.idle();
        fix(38.8760, -94.8195, 90, 10);
        NavigationActivity screen = go(place("Park St", 38.8852, -94.8150));

        // The stand-in measured both routes from here; the shorter one is picked.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster route", row(choice.getListView(), 0, ViewIds.routeChoiceName));
        assertEquals("Shorter route", row(choice.getListView(), 1, ViewIds.routeChoiceName));
        assertEquals("1.4 km - 1 min", row(choice.getListView(), 1, ViewIds.routeChoiceInfo));
        shadowOf(choice).clickOnItem(1);
        Intent mapIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenGlTiledMapActivity.class.getName(), mapIntent.getComponent().getClassName());

        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        fix(38.8760, -94.8195, 90, 10);
        awaitRoute(nav, null);
        fix(38.8780, -94.8191, 0, 10);
        fix(38.8800, -94.8191, 0, 0); // stopped: no position is worked out from the speed meanwhile
        awaitEnRoute(nav);

        // The map's turns button: the list recalculates from here and shows the turns still ahead.
        OpenGlTiledMapActivity map = Robolectric.buildActivity(OpenGlTiledMapActivity.class, mapIntent).setup().get();
        MapScreenTest.idle();
        Route before = nav.getRoute();
        map.findViewById(ViewIds.turnsList).performClick();
        TurnsListActivity list = Robolectric.buildActivity(TurnsListActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        awaitRoute(nav, before);
        // The recalculated route reaches the list with the first fix on it (until then the list may
        // hold the new route read against the old route's leg); the car still stands here.
        fix(38.8800, -94.8191, 0, 0);
        awaitEnRoute(nav);
        ListView rows = list.getListView();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.append(row(rows, i, ViewIds.maneuverName)).append('|').append(row(rows, i, ViewIds.maneuverRoad))
                    .append('|').append(row(rows, i, ViewIds.maneuverDistance)).append(';');
        }
        // Park St 555 m away, the turn off it 355 m on, the place 22 m after (unnamed: off the streets).
        assertEquals("Park St|Park St|555 m;||355 m;||22 m;", texts.toString());

        // The map's menu: the route overview fits the whole route once the surface has its size.
        shadowOf(map).clickMenuItem(10);
        RouteOverviewActivity overview = Robolectric.buildActivity(RouteOverviewActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        MapScreenTest.idle();
        View surface = overview.findViewById(ViewIds.map_view);
        overview.surfaceChanged(null, 0, surface.getWidth(), surface.getHeight());
        // 580 m north to south in the 470-pixel high map that fills the screen: the 500 m scale.
        assertEquals(MapZoomLevel.MAP_R500MU, overview.getCurrentScale());
    }

    private static String names(List places) {
        StringBuilder out = new StringBuilder();
        for (Object p : places) {
            out.append(((Place) p).getName()).append(';');
        }
        return out.toString();
    }

    /** Opens the via editor for a place as the guidance screen does while a route runs. */
    private static EditViaActivity editVias(Place place) throws InterruptedException {
        NavigationActivity screen = go(place);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // add as a via
        EditViaActivity editor = Robolectric.buildActivity(EditViaActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        MapScreenTest.idle();
        return editor;
    }

    @Test
    public void aViaIsAddedAndRemovedThroughTheViaEditor() throws Exception {
        MapScreenTest.idle();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        go(place("Park St", 38.8852, -94.8150));
        fix(38.8760, -94.8191, 0, 0);
        awaitRoute(nav, null);

        // A second place while guiding, added as a via: it comes first, then the route's place.
        EditViaActivity editor = editVias(place("Main St", 38.8800, -94.8191));
        Route route = nav.getRoute();
        editor.findViewById(ViewIds.confirmButton).performClick();
        fix(38.8760, -94.8191, 0, 0);
        awaitRoute(nav, route);
        assertEquals("Main St;Park St;", names(nav.getWaypoints()));
        assertEquals("Arrive at waypoint 1", nav.getRoute().getManeuver(2).getText());

        // A third one, and Main St removed through its row's menu (up, remove, down).
        editor = editVias(place("Santa Fe St", 38.8814, -94.8191));
        ListView rows = editor.getListView();
        rows.showContextMenuForChild(rows.getChildAt(1));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(1);
        route = nav.getRoute();
        editor.findViewById(ViewIds.confirmButton).performClick();
        fix(38.8760, -94.8191, 0, 0);
        awaitRoute(nav, route);
        assertEquals("Santa Fe St;Park St;", names(nav.getWaypoints()));
        assertTrue(shadowOf(editor).getNextStartedActivity().getComponent().getClassName()
                .endsWith("OpenGlTiledMapActivity"));
    }
}
