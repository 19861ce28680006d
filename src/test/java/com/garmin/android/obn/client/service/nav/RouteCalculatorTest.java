package com.garmin.android.obn.client.service.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.garminonline.cld.CldQueryTest;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.mapdata.model.RouteType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Route requests as the service builds them: travel mode by vehicle and plan, waypoints, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class RouteCalculatorTest {
    @Rule
    public final Online online = new Online();

    private static RouteRequest request(int vehicle) {
        RouteRequest request = new RouteRequest();
        request.setOrigin(new Position(GeoDistance.toFixedAngle(38.8760), GeoDistance.toFixedAngle(-94.8191)));
        ArrayList places = new ArrayList();
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8800), GeoDistance.toFixedAngle(-94.8191)));
        places.add(new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(38.8852), GeoDistance.toFixedAngle(-94.8150)));
        request.setPlaces(places);
        request.setVehicleType(vehicle);
        return request;
    }

    @Test
    public void onFootTheTravelModeFollowsThePlanAndTheWaypointsStayInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RouteRequest request = request(1);
        Place via = (Place) request.getPlaces().get(0);
        Route route = ((RouteCalculator) request.build(context).call()).getRoute();
        assertSame(RouteType.TYPE_MM, route.getRouteType());
        assertEquals("Arrive at waypoint 1", route.getManeuver(route.findNextManeuver(route.getFirstManeuverIndex())).getText());
        // The calculator takes the destination off the list while it runs and puts it back last.
        assertSame(via, request.getPlaces().get(0));
        assertEquals(2, request.getPlaces().size());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("paid_subscription", false).commit();
        assertSame(RouteType.TYPE_PEDESTRIAN, ((RouteCalculator) request(1).build(context).call()).getRoute().getRouteType());
        assertSame(RouteType.TYPE_AUTOMOTIVE, ((RouteCalculator) request(0).build(context).call()).getRoute().getRouteType());
    }

    @Test
    public void aRefusedKeyIsAServerError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CldQueryTest.putKey(context, "revoked-test-key");
        try {
            request(0).build(context).call();
            fail();
        } catch (RouteException e) {
            assertEquals(3, e.errorCode);
        }
    }
}
