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
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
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

/** The transit navigation screen opens on the route's itinerary and steps through it. */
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

    @Test
    public void opensOnTheRoutesItineraryAndStepsThroughIt() throws Exception {
        ShadowLooper.idleMainLooper();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        Place destination = new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150));
        List places = new ArrayList();
        places.add(destination);
        // Mode 1 is the one NavigationActivity hands the transit map.
        nav.startRoute(places, 1, 0);
        idleUntil(nav, NavState.WAITING_FOR_GPS_TO_ROUTE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.8760);
        fix.setLongitude(-94.8195);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(2000000000000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idleUntil(nav, NavState.NEW_ROUTE);

        Intent start = new Intent();
        destination.putInto(start);
        MultiModalMapActivity map = Robolectric.buildActivity(MultiModalMapActivity.class, start).setup().get();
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
}
