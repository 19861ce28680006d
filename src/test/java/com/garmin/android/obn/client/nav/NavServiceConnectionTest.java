package com.garmin.android.obn.client.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Guidance through the app's connection: a start waits for a GPS fix to route, a stop ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class NavServiceConnectionTest {

    private static void waitForState(NavServiceConnection nav, NavState state) throws InterruptedException {
        for (int i = 0; i < 2000 && nav.getState() != state; i++) {
            Thread.sleep(10);
        }
        assertEquals(state, nav.getState());
    }

    @Test
    public void startWaitsForGpsThenStopEndsGuidance() throws Exception {
        ShadowLooper.idleMainLooper();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        Place destination = new Place(PlaceType.ADDRESS, 463000000, -1130000000);
        List places = new ArrayList();
        places.add(destination);

        nav.startRoute(places, 0, 0);
        waitForState(nav, NavState.WAITING_FOR_GPS_TO_ROUTE);
        assertTrue(nav.isRunning());
        assertFalse(nav.isNavigating());
        assertTrue(nav.isRerouting());
        assertSame(destination, nav.getDestination());
        assertEquals(1, nav.getWaypoints().size());
        Position at = new Position();
        nav.fillDestination(at);
        assertEquals(463000000, at.x);

        nav.stop();
        waitForState(nav, NavState.WAITING_FOR_GPS);
        assertFalse(nav.isRunning());
        assertEquals(0, nav.getWaypoints().size());
    }
}
