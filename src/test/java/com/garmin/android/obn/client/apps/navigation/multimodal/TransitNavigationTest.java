package com.garmin.android.obn.client.apps.navigation.multimodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The transit navigation screen opens on the route's itinerary and steps through it; a ride is listed between its stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class TransitNavigationTest {
    @Rule
    public final Online online = new Online();

    private static void idleUntil(NavServiceConnection nav, NavState state) throws Exception {
        for (int i = 0; i < 1000 && nav.getState() != state; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(state, nav.getState());
    }

    /** Routes on foot (mode 1, the one NavigationActivity hands the transit map) from a fix to the place. */
    private static NavServiceConnection route(Place destination, double lat, double lon) throws Exception {
        ShadowLooper.idleMainLooper();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(destination);
        nav.startRoute(places, 1, 0);
        idleUntil(nav, NavState.WAITING_FOR_GPS_TO_ROUTE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(2000000000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idleUntil(nav, NavState.NEW_ROUTE);
        return nav;
    }

    /** The transit map as NavigationActivity opens it for the place. */
    private static MultiModalMapActivity openMap(Place destination) {
        Intent start = new Intent();
        destination.putInto(start);
        return Robolectric.buildActivity(MultiModalMapActivity.class, start).setup().get();
    }

    @Test
    public void opensOnTheRoutesItineraryAndStepsThroughIt() throws Exception {
        Place destination = new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150));
        NavServiceConnection nav = route(destination, 38.8760, -94.8195);
        MultiModalMapActivity map = openMap(destination);
        ShadowLooper.idleMainLooper();
        // On foot the stand-in's route is one walking item: head off, then arrive.
        ItineraryItem walk = (ItineraryItem) nav.getRoute().getItineraryItems().get(0);
        assertEquals(2, walk.getManeuvers().size());
        assertTrue(map.findViewById(ViewIds.next_button).isEnabled());
        assertFalse(map.findViewById(ViewIds.previous_button).isEnabled());
        assertEquals(View.GONE, map.findViewById(ViewIds.maneuver_icon).getVisibility());

        // Next steps to the arrival: its icon and distance show, and there is no further step.
        map.findViewById(ViewIds.next_button).performClick();
        TextView distance = (TextView) map.findViewById(ViewIds.stop_distance_text);
        assertEquals(View.VISIBLE, map.findViewById(ViewIds.maneuver_icon).getVisibility());
        assertEquals(new UnitsFormatter(map).formatDistance(walk.getManeuver(1).getSubType()), distance.getText().toString());
        assertFalse(map.findViewById(ViewIds.next_button).isEnabled());
        assertTrue(map.findViewById(ViewIds.previous_button).isEnabled());

        map.findViewById(ViewIds.maneuver_panel).performClick();
        Intent itinerary = shadowOf(map).getNextStartedActivity();
        assertEquals(MultiModalItineraryActivity.class.getName(), itinerary.getComponent().getClassName());
        assertEquals(1, itinerary.getIntExtra("currentManeuver", -1));
    }

    @Test
    public void itineraryListsTheRideBetweenTwoStopsOfALine() throws Exception {
        route(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8615), GeoDistance.toFixedAngle(-94.8770)), 38.8290, -94.9020);
        Intent in = new Intent().putExtra("current_intinerary", 1);
        MultiModalItineraryActivity screen = Robolectric.buildActivity(MultiModalItineraryActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) screen.findViewById(ViewIds.itinerary_list);
        View ride = list.getAdapter().getView(2, null, list);
        assertEquals("612 Cedar Line to Millbrook", ((TextView) ride.findViewById(ViewIds.itinerary_summary)).getText().toString());
        TableLayout stops = (TableLayout) ride.findViewById(ViewIds.instructions);
        assertEquals(2, stops.getChildCount());
        assertEquals("Quarry Lane", ((TextView) stops.getChildAt(0).findViewById(ViewIds.drill_down_label)).getText());
        assertEquals("Millbrook Station", ((TextView) stops.getChildAt(1).findViewById(ViewIds.drill_down_label)).getText());
    }

    @Test
    public void fixesAlongTheWalkToTheFirstStopStartGuidance() throws Exception {
        Place destination = new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8615), GeoDistance.toFixedAngle(-94.8770));
        NavServiceConnection nav = route(destination, 38.8290, -94.9020);
        openMap(destination);
        // Walking north-east to Quarry Lane, heading as the phone tells it.
        RouteGuidanceTest.fix(38.8293, -94.9014, 57);
        RouteGuidanceTest.fix(38.8296, -94.9008, 57);
        idleUntil(nav, NavState.EN_ROUTE);
    }
}
