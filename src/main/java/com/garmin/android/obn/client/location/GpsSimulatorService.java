/*
 * Feeds mock locations into the platform's test location providers from a background handler
 * thread. onStart registers the network and GPS test providers, marks them available, and posts a
 * first tick from the last saved fixed-point position. Each tick pushes its location, builds the
 * next one, schedules it and saves the pushed position. When onRouteChanged supplies a route, a
 * RoutePositioner moves along it on 1 s ticks; otherwise ticks repeat the same position every 3 s.
 * The static handler is created in onCreate and nulled in onDestroy, and simulateLocation posts to
 * it, so injected positions go through the same message queue.
 */
package com.garmin.android.obn.client.location;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RoutePositioner;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A service that feeds simulated locations to a test GPS provider,
 * using the last known position when no route is followed, and using
 * route information when navigation is active.
 */
public class GpsSimulatorService extends Service implements Handler.Callback, NavListener {
    /**
     * Shared by the static simulateLocation and the instance methods; every simulation message is
     * handled in order on this handler's own thread.
     */
    private static Handler serviceHandler;
    
    private LocationManager locationManager;
    
    /**
     * Non-null means ticks follow a route. It is set in onRouteChanged and cleared when a
     * stationary location is injected, when the route runs out, or when loop mode schedules a
     * restart.
     */
    private RoutePositioner routePositioner;
    /**
     * Serves both as the delay before the next tick and as the offset added to that tick's time
     * stamp: 3000 while idle, 1000 while following a route.
     */
    private int updateIntervalMs;
    /**
     * Set true only by onOnRoute and cleared when MSG_SIMULATE_LOCATION_RR is handled, so loop
     * mode restarts the route at most once per on-route notification.
     */
    private AtomicBoolean rerouteAllowed;

    public GpsSimulatorService() {
        rerouteAllowed = new AtomicBoolean(false);
    }

    /**
     * Sends a stationary location (zero speed and bearing) to the simulator
     * and stops following the active route.
     */
    public static void simulateLocation(int latE6, int lonE6) {
        // The time stamp is 2 s ahead of now, and speed and bearing are zero, so the fix reads as
        // stationary.
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(GeoDistance.toDegrees(latE6));
        loc.setLongitude(GeoDistance.toDegrees(lonE6));
        loc.setTime(System.currentTimeMillis() + 2000);
        loc.setSpeed(0);
        loc.setBearing(0);
        
        // Pending ticks are removed before posting so the old loop cannot push one more position
        // ahead of this one; handleMessage removes them again when it handles the message.
        serviceHandler.removeMessages(MSG_LOCATION_TIC);
        Message msg = Message.obtain();
        // This code falls through the night case into the tick case, so the position is pushed and
        // the tick loop restarts from it with no route.
        msg.what = MSG_SIMULATE_LOCATION;
        msg.obj = loc;
        serviceHandler.sendMessage(msg);
    }
    
    /**
     * Called when the service is first created.  Initializes internal state
     * and begins listening for navigation changes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        
        // spin up the background handler
        HandlerThread thread = new HandlerThread("GpsSimulatorService");
        thread.start();
        Looper looper = thread.getLooper();
        // Passing this as the Callback sends every message to handleMessage on the new thread
        // rather than on the main thread.
        serviceHandler = new Handler(looper, this);

        NavigationRegistrationTask task = new NavigationRegistrationTask(this);
        task.execute();
    }
    
    /**
     * Configures GPS and LBS providers on the platform, and
     * sets them to Available.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // Network provider: needs network only, coarse accuracy. GPS provider: supports speed
            // and bearing, fine accuracy. An IllegalStateException from registering is ignored and
            // setup continues.
            locationManager.addTestProvider(LocationManager.NETWORK_PROVIDER, true, false, false, false, false, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_COARSE);
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, false, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        } catch (IllegalStateException ex) {
            // ignored
        } catch (SecurityException ex) {
            // must be allowed to access mock locations
            try {
                // Without mock-location permission the user is sent to the development settings,
                // then the application settings if that screen is missing, and as a last resort
                // shown a toast.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
            } catch (ActivityNotFoundException notFound) {
                try {
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(settingsIntent);
                } catch (ActivityNotFoundException notFoundAgain) {
                    Toast.makeText(this, "Mock locations are not allowed.  Change in settings", Toast.LENGTH_LONG).show();
                }
            }
            // turn off the setting since activating failed
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("gps_simulator", false);
            editor.commit();
            // Returning right after stopSelf means no provider is enabled and no tick is ever
            // posted.
            this.stopSelf();
            return;
        }

        // set available
        locationManager.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setTestProviderStatus(LocationManager.NETWORK_PROVIDER, LocationProvider.AVAILABLE, null, 1000);
        locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null, 1000);
        
        // start the tick loop from the last known position
        int lat = PreferenceManager.getDefaultSharedPreferences(this).getInt("LAST_KNOWN_LAT", 0);
        int lon = PreferenceManager.getDefaultSharedPreferences(this).getInt("LAST_KNOWN_LON", 0);
        
        updateIntervalMs = 3000;
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(GeoDistance.toDegrees(lat));
        loc.setLongitude(GeoDistance.toDegrees(lon));
        loc.setTime(System.currentTimeMillis() + 2000);
        loc.setSpeed(0);
        loc.setBearing(0);
        // This second setTime replaces the earlier one, so the first fix is stamped now + 3000 ms.
        loc.setTime(System.currentTimeMillis() + updateIntervalMs);
        // Every generated fix uses an accuracy of 26 m.
        loc.setAccuracy(26.0f);
        Message msg = Message.obtain();
        msg.what = MSG_LOCATION_TIC;
        msg.obj = loc;
        // Sent without delay; handling it pushes this fix and starts the self-rescheduling tick
        // loop.
        serviceHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper discards any pending ticks and delayed restart messages before the
        // handler reference is dropped.
        serviceHandler.getLooper().quit();
        serviceHandler = null;
        GarminMobileApplication.getNavigation().removeNavListener(this);

        // SecurityException during teardown is ignored so the service can still finish destroying.
        try {
            locationManager.clearTestProviderEnabled(LocationManager.NETWORK_PROVIDER);
            locationManager.clearTestProviderStatus(LocationManager.NETWORK_PROVIDER);
            locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
            locationManager.clearTestProviderEnabled(LocationManager.GPS_PROVIDER);
            locationManager.clearTestProviderStatus(LocationManager.GPS_PROVIDER);
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        } catch (SecurityException ex) {
            // ignore exception during close
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }
    
    /**
     * handleMessage relies on cases falling through: 11 clears the route, 12 drops the pending
     * tick, and 13 pushes msg.obj.
     */
    private static final int MSG_LOCATION_TIC = 13;
    private static final int MSG_SIMULATE_LOCATION = 11;
    private static final int MSG_SIMULATE_LOCATION_NIGHT = 12;
    private static final int MSG_SIMULATE_LOCATION_RR = 14;
    
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
        case MSG_SIMULATE_LOCATION:
            // stop following the route
            routePositioner = null;
        case MSG_SIMULATE_LOCATION_NIGHT:
            // drop the pending tick and use the given location instead
            serviceHandler.removeMessages(MSG_LOCATION_TIC);
        case MSG_LOCATION_TIC:
            Location loc = (Location)msg.obj;
            // From API 17 on, setTestProviderLocation rejects locations without elapsed-realtime
            // fields, so makeComplete is called by reflection; if that fails, the stack trace is
            // printed and the location is pushed anyway.
            if (Build.VERSION.SDK_INT > 16) {
                try {
                    Method m = Location.class.getMethod("makeComplete");
                    if (m != null) {
                        m.invoke(loc);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // msg.obj is the fix pushed now; testLoc becomes the fix for the next tick.
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, loc);
            Location testLoc = new Location(LocationManager.GPS_PROVIDER);
            if (routePositioner != null) {
                // True means the positioner produced a new point on the route; false means the
                // route has run out.
                if (routePositioner.advanceTimed()) {
                    double latDeg = GeoDistance.toDegrees(routePositioner.getPosX());
                    double lonDeg = GeoDistance.toDegrees(routePositioner.getPosY());
                    testLoc.setLatitude(latDeg);
                    testLoc.setLongitude(lonDeg);
                    testLoc.setBearing(routePositioner.getBearing());
                    testLoc.setSpeed(routePositioner.getSpeed());
                } else {
                    boolean suppressHopAndLoop = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("GPS_SIMULATOR_LOOP_MODE", false);
                    if (suppressHopAndLoop) {
                        // loop mode: move back to the start of the route
                        Route route = routePositioner.getRoute();
                        Position pos = new Position();
                        route.fillStartPosition(pos);
                        double latDeg = GeoDistance.toDegrees(pos.x);
                        double lonDeg = GeoDistance.toDegrees(pos.y);
                        testLoc.setLatitude(latDeg);
                        testLoc.setLongitude(lonDeg);
                        testLoc.setSpeed(0);
                        testLoc.setBearing(0);
                        testLoc.setTime(System.currentTimeMillis() + 6000);
                        testLoc.setAccuracy(26.0f);

                        // if far enough from the start and rerouting is allowed, restart the route once
                        float moveDist = loc.distanceTo(testLoc);
                        if (moveDist > 100 && rerouteAllowed.get()) {
                            Message delayed = Message.obtain();
                            delayed.what = MSG_SIMULATE_LOCATION_NIGHT;
                            delayed.obj = testLoc;
                            // create a 6 sec gap between locations
                            serviceHandler.sendMessageDelayed(delayed, 6000);

                            // restart at same destination
                            route.fillCurrentPosition(pos);
                            Message readd = Message.obtain();
                            readd.what = MSG_SIMULATE_LOCATION_RR;
                            // testLoc already holds the start coordinates in degrees, so refilling
                            // pos with the route's current position does not change the jump
                            // target.
                            readd.obj = pos;
                            serviceHandler.sendMessageDelayed(readd, 10000);

                            // temporarily shut off the simulation
                            routePositioner = null;
                            // Breaking here skips scheduling a tick and saving the position; the
                            // delayed message 12 restarts the loop 6 s later.
                            result = true;
                            break;
                        }
                    }
                    routePositioner = null;
                }
            }
            // Idle mode repeats the pushed coordinates at zero speed and bearing every 3 s.
            if (routePositioner == null) {
                updateIntervalMs = 3000;
                double latDeg = loc.getLatitude();
                double lonDeg = loc.getLongitude();
                testLoc.setLatitude(latDeg);
                testLoc.setLongitude(lonDeg);
                testLoc.setSpeed(0);
                testLoc.setBearing(0);
            }

            // schedule the next tick
            testLoc.setTime(System.currentTimeMillis() + updateIntervalMs);
            testLoc.setAccuracy(26.0f);
            
            Message idleMsg = Message.obtain();
            idleMsg.what = MSG_LOCATION_TIC;
            idleMsg.obj = testLoc;
            serviceHandler.sendMessageDelayed(idleMsg, updateIntervalMs);

            // Saves the position just pushed, not the next one, in the fixed-point form that
            // onStart reads back.
            int latE6 = GeoDistance.toFixedAngle(loc.getLatitude());
            int lonE6 = GeoDistance.toFixedAngle(loc.getLongitude());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("LAST_KNOWN_LAT", latE6);
            editor.putInt("LAST_KNOWN_LON", lonE6);
            editor.commit();

            result = true;
            break;
        case MSG_SIMULATE_LOCATION_RR:
            // re-add last destination
            rerouteAllowed.set(false);
            int routingProfile = SettingsPrefs.getIntPreference(this, "vehicle", 0);
            // A stored value of 2 is replaced by 0 for both the vehicle and the route preference
            // before the new route is requested.
            if (routingProfile == 2) {
                routingProfile = 0;
            }
            int routingStrategy = SettingsPrefs.getIntPreference(this, "route_preference", 0);
            if (routingStrategy == 2) {
                routingStrategy = 0;
            }
            NavServiceConnection nav = GarminMobileApplication.getNavigation();
            Place destination = nav.getDestination();
            String cityName = null;
            if(null != destination) {
                cityName = destination.getName();
                Address address = PlaceAddressAndPhone.getAddress(destination);
                if (address != null) {
                    address.getThoroughfare();
                }
            }

            Position selected = (Position)msg.obj;

            // Current navigation is stopped before a one-waypoint route to the selected position
            // is started, with the old destination's name reused as the waypoint name.
            nav.stop();

            Place overridePlace = new Place(PlaceType.UNKNOWN, selected.x, selected.y);
            overridePlace.setName(cityName);

            ArrayList<Place> waypointList = new ArrayList<Place>();
            waypointList.add(overridePlace);
            nav.startRoute(waypointList, routingProfile, routingStrategy);
            result = true;
            break;
        }
        return result;
    }

    @Override
    public final void onRouteChanged(Route newRoute) {
        // Pending ticks are dropped and the interval becomes 1 s. If advanceFixed returns false
        // nothing is posted, so no tick is pending until another message arrives.
        serviceHandler.removeMessages(MSG_LOCATION_TIC);
        updateIntervalMs = 1000;
        int vehicle = SettingsPrefs.getIntPreference(this, "vehicle", 0);
        routePositioner = new RoutePositioner(newRoute, 1, vehicle);
        if (routePositioner.advanceFixed()) {
            Location testLoc = new Location(LocationManager.GPS_PROVIDER);
            double latDeg = GeoDistance.toDegrees(routePositioner.getPosX());
            double lonDeg = GeoDistance.toDegrees(routePositioner.getPosY());
            testLoc.setLatitude(latDeg);
            testLoc.setLongitude(lonDeg);
            testLoc.setBearing(routePositioner.getBearing());
            testLoc.setSpeed(routePositioner.getSpeed());
            // Unlike the other fixes, the first route fix is stamped with the current time and is
            // posted without delay.
            testLoc.setTime(System.currentTimeMillis());
            testLoc.setAccuracy(26.0f);

            Message idleMsg = serviceHandler.obtainMessage(MSG_LOCATION_TIC, testLoc);
            idleMsg.sendToTarget();
        }
    }

    /**
     * These navigation callbacks do nothing; only onRouteChanged and onOnRoute affect the
     * simulation.
     */
    @Override
    public final void onNavStarted() {
    }

    @Override
    public final void onLegChanged(int legIndex) {
    }

    @Override
    public final void onGuidanceError(int errorCode) {
    }

    @Override
    public final void onNavLocationChanged(Location loc) {
    }

    @Override
    public final void onRerouteStarted() {
    }

    @Override
    public final void onNewManeuver(int maneuverIndex) {
    }

    @Override
    public final void onManeuverPassed(int maneuverIndex) {
    }
    
	@Override
	public final void onManeuverAnnounced(int maneuverIndex) {
	}

	@Override
	public final void onOffRoute() {
	}

	@Override
	public final void onDestinationReached() {
	}

	@Override
	public final void onPlaceChanged(Place place) {
	}

    @Override
	public final void onOnRoute() {
        // Arms a single loop-mode restart when the route ends far from its start.
        rerouteAllowed.set(true);
    }
}
