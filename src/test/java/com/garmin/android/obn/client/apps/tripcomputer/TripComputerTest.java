package com.garmin.android.obn.client.apps.tripcomputer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.widget.ListView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The trip computer fed by positions, then reset. */
@RunWith(RobolectricTestRunner.class)
public class TripComputerTest {
    @Rule
    public final Online online = new Online();

    private static Location fix(double lat, float speed, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(-94.8191);
        location.setAccuracy(10);
        location.setSpeed(speed);
        location.setTime(time);
        return location;
    }

    private static String value(TripComputerActivity screen, TripField field) {
        TripFieldAdapter adapter = (TripFieldAdapter) ((ListView) screen.findViewById(ViewIds.trip_list)).getAdapter();
        return ((TripFieldItem) adapter.getItems().get(field.ordinal())).getSubtitle();
    }

    @Test
    public void positionsAddUpToTheTripUntilReset() {
        // Lets the app bind its services (the screen reads the route from the nav service).
        ShadowLooper.idleMainLooper();
        // The trip computer outlives a test: start this trip from nothing.
        TripComputer.INSTANCE.stop();
        TripComputer.INSTANCE.start();
        TripComputer.INSTANCE.resetTrip();
        TripComputer.INSTANCE.updateLocation(fix(38.8814, 0, 0));
        // 0.01 degree north is about 1.1 km, driven in one minute.
        TripComputer.INSTANCE.updateLocation(fix(38.8914, 18, 60000));
        TripComputer.INSTANCE.updateLocation(fix(38.8914, 0, 90000));
        assertEquals(1112, TripComputer.INSTANCE.getTripDistance(), 2);
        assertEquals(60000, TripComputer.INSTANCE.getMovingTime());
        assertEquals(30000, TripComputer.INSTANCE.getStoppedTime());

        TripComputerActivity screen = Robolectric.buildActivity(TripComputerActivity.class).setup().get();
        screen.onLocationChanged(fix(38.8914, 0, 90000));
        assertNotEquals("--", value(screen, TripField.MILEAGE));
        assertNotEquals("--", value(screen, TripField.MAX_SPEED));
        assertNotEquals("--:--", value(screen, TripField.TOTAL_TIME));

        shadowOf(screen).clickMenuItem(ViewIds.reset_trip);
        screen.onLocationChanged(fix(38.8914, 0, 91000));
        assertEquals("--", value(screen, TripField.MILEAGE));
        assertEquals("--", value(screen, TripField.MAX_SPEED));
    }

    @Test
    public void turnRowsShowTheNextTurnOfTheRoute() throws Exception {
        ShadowLooper.idleMainLooper();
        TripComputerActivity screen = Robolectric.buildActivity(TripComputerActivity.class).setup().get();
        NavServiceConnection nav = RouteGuidanceTest.guideFromMainSt();
        try {
            // North on Main St: the turn onto Park St comes well before the destination.
            RouteGuidanceTest.fix(38.8780, -94.8191, 0);
            RouteGuidanceTest.fix(38.8790, -94.8191, 0);
            // The screen may read the route before the service's thread has taken the same fix:
            // one more at the same spot.
            RouteGuidanceTest.fix(38.8790, -94.8191, 0);
            assertEquals(new UnitsFormatter(screen).formatDistance(nav.getManeuverDistance()),
                    value(screen, TripField.TURN_IN_DISTANCE));
        } finally {
            nav.stop();
        }
    }
}
