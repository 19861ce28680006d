package com.garmin.android.obn.client.service.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Guidance to a place: the stand-in routes from the points, the app follows the route, speaks the
 * maneuvers' prompts, reroutes when off the route and arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class RouteGuidanceTest {
    @Rule
    public final Online online = new Online();

    private static long fixes = 1000;

    public static void fix(double lat, double lon, float bearing) {
        fix(lat, lon, bearing, 10);
    }

    static void fix(double lat, double lon, float bearing, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setBearing(bearing);
        l.setSpeed(speed);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // The tracking service asks for a fix a second at most: each comes 2 s after the last.
        l.setElapsedRealtimeNanos(++fixes * 2000000000L);
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.call();
    }

    private static List<String> spoken() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NavSoundHelper")) {
            if (item.msg.startsWith("Make a TTS out of the message: ")) {
                out.add(item.msg.substring(31));
            }
        }
        return out;
    }

    /** Starts guidance to Park St (east of Main St) and gives the first fix: the route is computed. */
    public static NavServiceConnection guideFromMainSt() throws Exception {
        ShadowLooper.idleMainLooper();
        final NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(place(38.8852, -94.8150));
        nav.startRoute(places, 0, 0);
        assertTrue(await(() -> nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE));
        fix(38.8760, -94.8195, 90);
        assertTrue(await(() -> nav.getState() == NavState.NEW_ROUTE));
        return nav;
    }

    public static Place place(double lat, double lon) {
        return new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(lat), GeoDistance.toFixedAngle(lon));
    }

    private static List<Maneuver> maneuvers(Route route) {
        List<Maneuver> out = new ArrayList<Maneuver>();
        for (int i = 0; i < route.countLegs(); i++) {
            if (route.hasManeuver(i)) {
                out.add(route.getManeuver(i));
            }
        }
        return out;
    }

    @Test
    public void guidanceFollowsTheComputedRouteReroutesAndArrives() throws Exception {
        final NavServiceConnection nav = guideFromMainSt();
        Route route = nav.getRoute();
        List<Maneuver> turns = maneuvers(route);
        StringBuilder texts = new StringBuilder();
        for (Maneuver m : turns) {
            texts.append(m.getText()).append(';');
        }
        // East to Main St, north on it, east on Park St, north off the street to the place.
        assertEquals("Head east;Turn left onto Main St;Turn right onto Park St;Turn left;Arrive at your destination;",
                texts.toString());
        assertEquals(9, turns.get(turns.size() - 1).getKind());
        assertEquals(11, turns.get(1).getKind());
        assertTrue(route.getDistance() > 1300 && route.getDistance() < 1500);

        // On Main St heading north: following the route.
        fix(38.8780, -94.8191, 0);
        fix(38.8800, -94.8191, 0);
        assertTrue(await(() -> nav.getState() == NavState.EN_ROUTE));
        // Under 300 m from Park St the turn is announced: its prompt goes to the speech engine.
        fix(38.8830, -94.8191, 0);
        assertTrue(await(() -> spoken().contains("In 300 meters, turn right onto Park St")));
        assertTrue(spoken().contains("Head east"));

        // Far off the route: a new route is computed from where the car is.
        fix(38.8800, -94.8080, 90);
        assertTrue(await(() -> nav.getRoute() != route));
        assertEquals("Head north", maneuvers(nav.getRoute()).get(0).getText());

        fix(38.8851, -94.8150, 0);
        fix(38.8852, -94.8150, 0);
        assertTrue(await(() -> nav.getState() == NavState.IS_ARRIVING));
    }

    @Test
    public void aWaypointIsAStopOnTheRouteAndIsDroppedOnceReached() throws Exception {
        ShadowLooper.idleMainLooper();
        final NavServiceConnection nav = GarminMobileApplication.getNavigation();
        List places = new ArrayList();
        places.add(place(38.8800, -94.8191));
        places.add(place(38.8852, -94.8150));
        nav.startRoute(places, 0, 0);
        assertTrue(await(() -> nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE));
        fix(38.8760, -94.8191, 0);
        assertTrue(await(() -> nav.getState() == NavState.NEW_ROUTE));

        List<Maneuver> turns = maneuvers(nav.getRoute());
        assertEquals("Arrive at waypoint 1", turns.get(1).getText());
        assertEquals(8, turns.get(1).getKind());
        assertEquals("Head north on Main St", turns.get(2).getText());
        fix(38.8780, -94.8191, 0);
        fix(38.8795, -94.8191, 0);
        fix(38.8799, -94.8191, 0);
        assertTrue(await(() -> nav.getWaypoints().size() == 1));
        assertEquals(NavState.EN_ROUTE, nav.getState());
    }

    @Test
    public void aNewRouteToWhereTheCarStandsLeavesGuidanceWorking() throws Exception {
        final NavServiceConnection nav = guideFromMainSt();
        fix(38.8780, -94.8191, 0);
        // The new destination is where the car is: its route is the arrival alone, no turn follows.
        List places = new ArrayList();
        places.add(place(38.8780, -94.8191));
        nav.startRoute(places, 0, 0);
        assertTrue(await(() -> nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE));
        fix(38.8780, -94.8191, 0);
        assertTrue(await(() -> nav.getState() == NavState.NEW_ROUTE));
        fix(38.8780, -94.8191, 0);
        // The fix is followed and the next destination is still taken.
        places.set(0, place(38.8852, -94.8150));
        nav.startRoute(places, 0, 0);
        assertTrue(await(() -> nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE));
    }

    @Test
    public void guidanceStartedWhileTheAppIsInTheBackgroundGetsItsFixes() throws Exception {
        ShadowLooper.idleMainLooper();
        final AtomicReference<NavService> service = new AtomicReference<NavService>();
        Context app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, NavService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.set(((NavBinder) binder).getService());
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(await(() -> service.get() != null));
        // The last screen went away (AppLifecycle), then guidance is started.
        service.get().onStartCommand(new Intent("NavService.appInBackground"), 0, 1);
        guideFromMainSt();
    }
}
