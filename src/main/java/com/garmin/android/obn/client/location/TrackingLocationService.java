package com.garmin.android.obn.client.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.apps.tripcomputer.TripComputer;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This service tracks the device location and relays fixes, together with
 * locations inferred between fixes while moving, to its registered listeners.
 * A single external listener may additionally receive provider events and
 * sparse GPS updates while no other listener is registered.
 */
public class TrackingLocationService extends Service
        implements LocationListener, Handler.Callback {

    /**
     * Listener for sparse GPS updates requested on behalf of the external
     * listener while no other listener is registered.
     */
    private final GpsLocationListener gpsListener = new GpsLocationListener(this, (byte) 0);

    /**
     * Listener for passive and network fixes.
     */
    private final GpsLocationListener passiveListener = new GpsLocationListener(this, (byte) 0);

    /**
     * Container for listeners to inform about location changes. May also
     * include ListenerRelay depending on the request.
     */
    private final CopyOnWriteArraySet<LocationListener> listeners =
        new CopyOnWriteArraySet<LocationListener>();

    /**
     * Internal handler.
     */
    private Handler handler;

    /**
     * Last location received.
     */
    private Location lastLocation;

    /**
     * Scale for converting a north-south distance in meters to latitude radians.
     */
    private float latScale;

    /**
     * Scale for converting an east-west distance in meters to longitude radians.
     */
    private float lonScale;

    /**
     * Binder to communicate with this service.
     */
    private LocationServiceBinder binder;

    /**
     * Last external listener to receive provider events. Only one may listen at a time.
     */
    private LocationListener externalListener;

    /**
     * Reference to the system location manager.
     */
    private LocationManager locationManager;

    /**
     * Timestamp of when we last updated the projection parameters.
     */
    private long lastProjectionTime;

    /**
     * Timestamp of the last H/W update to the system.
     */
    private long lastUpdateTime;

    /**
     * Bearing to apply when we're moving slowly
     */
    private float lastBearing;

    /**
     * Default constructor.
     */
    public TrackingLocationService() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Get last-known fix from H/W to initialize state
        Location initialFix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is preferred; the network fix is only used when GPS has no stored fix.
        if (initialFix == null) {
            initialFix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no stored fix at all, a resource-defined default keeps lastLocation non-null from
        // creation on.
        if (initialFix == null) {
            // Use default starting location and accuracy
            final Resources res = getResources();
            final int latitude = res.getInteger(ResBool.defaultLatitude);
            final int longitude = res.getInteger(ResBool.defaultLongitude);
            final double lat = GeoDistance.toDegrees(latitude);
            final double lon = GeoDistance.toDegrees(longitude);

            initialFix = new Location(LocationManager.NETWORK_PROVIDER);
            initialFix.setBearing(0);
            // An accuracy of 10000 m marks this default as a rough position.
            initialFix.setAccuracy(10000.f);
            initialFix.setLatitude(lat);
            initialFix.setLongitude(lon);
            initialFix.setSpeed(0);
            initialFix.setTime(System.currentTimeMillis());
        }
        lastLocation = initialFix;

        // Create handler on its own thread
        final String name = "TrackingLocationService";
        // Location callbacks requested with this looper and the inferred-location messages all run
        // on this one thread, so they never overlap each other.
        final HandlerThread serviceThread = new HandlerThread(name);
        serviceThread.start();
        handler = new Handler(serviceThread.getLooper(), this);

        // Start requesting passive locations immediately
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            // The passive provider exists only from API level 8; on older systems nothing is
            // requested until a listener is added.
            locationManager.requestLocationUpdates(
                LocationManager.PASSIVE_PROVIDER,
                1000,    // minTime in ms
                0,       // minDistance in meters
                passiveListener,
                handler.getLooper());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove all listeners
        locationManager.removeUpdates(this);
        locationManager.removeUpdates(passiveListener);
        locationManager.removeUpdates(gpsListener);

        // Quitting the looper ends the service thread and drops any pending inferred-location
        // message.
        handler.getLooper().quit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily under the lock so concurrent binds share one binder.
        synchronized (this) {
            if (binder == null) {
                binder = new LocationServiceBinder(this);
            }
        }
        return binder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 13: // Infer a location between fixes
            final Location current = lastLocation;
            if (current != null) {
                boolean fixAvailable = false;
                // Only fixes younger than 30 s are extrapolated; an older fix ends the 100 ms
                // inference chain because nothing reschedules it.
                if (System.currentTimeMillis() - current.getTime() < 30 * 1000) {
                    fixAvailable = true;
                }
                if (fixAvailable) {
                    // Extrapolate from the last fix using its speed and bearing
                    final double bearing = Math.toRadians(current.getBearing());
                    // Elapsed time runs from the arrival of the last real fix, and current is
                    // always that fix, so each inferred point is a fresh extrapolation rather than
                    // a sum of earlier steps. Example: 10 m/s for 300 ms gives dd = 3 m.
                    final double dt = System.currentTimeMillis() - lastUpdateTime;
                    final double dd = (dt / 1000.d) * current.getSpeed();
                    // Bearing runs clockwise from north, so cos gives the north share and sin the
                    // east share; dLng is the value added to latitude below and dLat the value
                    // added to longitude.
                    final double dLat = Math.sin(bearing) * dd;
                    final double dLng = Math.cos(bearing) * dd;

                    // Degrees without rollover
                    final double lat = current.getLatitude() +
                        Math.toDegrees(dLng * latScale);
                    // Both scales are radians per meter. Example at the equator: 3 m north times
                    // 1/6335439 is about 4.7e-7 rad, about 2.7e-5 degrees.
                    final double lng = current.getLongitude() +
                        Math.toDegrees(dLat * lonScale);

                    // The copy keeps the fix's time, speed, bearing and accuracy and only moves
                    // the position; lastLocation stays the real fix. Dispatching with true queues
                    // the next inference 100 ms later, so inferred points repeat until a new fix
                    // arrives or the fix ages past 30 s.
                    final Location inferred = new Location(current);
                    inferred.setLatitude(lat);
                    inferred.setLongitude(lng);

                    // Keep inferring locations while moving
                    dispatchLocation(inferred, true);
                }
            }
            break;

        default:
            // Unknown messages are reported as not handled.
            return false;
        }

        return true;
    }

    /**
     * Obtain the latest location update.
     * 
     * @return latest location update (may be <code>null</code>)
     */
    public final Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Add the passed location listener to the registered set to render updates.
     * 
     * @param listener listener to add to registered set
     */
    public final void addListener(LocationListener listener) {
        listeners.add(listener);
        // Only when the set holds exactly one listener are the requests switched from passive to
        // active GPS and network; later additions reuse them.
        if (listeners.size() == 1) {
            // Enable the H/W location with redundancy
            locationManager.removeUpdates(passiveListener);
            // Along with the passive request, the sparse external GPS request is dropped;
            // passiveListener is reused for network fixes while GPS fixes come to this service
            // directly.
            locationManager.removeUpdates(gpsListener);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,    // minTime in ms
                    0,       // minDistance in meters
                    passiveListener,
                    handler.getLooper());
            }
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000,    // minTime in ms
                0,       // minDistance in meters
                this,
                handler.getLooper());
            
            // The trip computer runs only while at least one listener is registered.
            TripComputer.INSTANCE.start();
        }
    }

    /**
     * Remove the passed location listener.
     * 
     * @param listener listener to remove to registered set
     */
    public final void removeListener(LocationListener listener) {
        listeners.remove(listener);
        // When the last listener leaves, active GPS and network requests stop and the service
        // falls back to passive fixes.
        if (listeners.size() == 0) {
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(passiveListener);

            // Schedule default listener
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    1000,    // minTime in ms
                    0,       // minDistance in meters
                    passiveListener,
                    handler.getLooper());
            }
            
            // Schedule any external listener with very minimal requirements
            if (externalListener != null) {
                // 864000000 ms is 10 days and 1E07 m is 10,000 km, so GPS stays requested for
                // provider events while delivering almost no fixes.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    864000000L,  // minTime in ms
                    1E07F,       // minDistance in meters
                    gpsListener,
                    handler.getLooper());
            }

            TripComputer.INSTANCE.stop();
        }
    }

    /**
     * Only 1 external should be registered at a time.
     * 
     * @param listener external listener to register
     */
    public final void setExternalListener(LocationListener listener) {
        if (listener != null) {
            externalListener = listener;

            // Schedule simple listener with no timer
            if (listeners.size() == 0) {
                // With listeners present, active GPS already runs; removeListener adds this sparse
                // request once the last one leaves.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    864000000L,  // minTime in ms
                    1E07F,       // minDistance in meters
                    gpsListener,
                    handler.getLooper());
            }
        }
    }

    /**
     * Remove current external listener.
     */
    public final void clearExternalListener() {
        externalListener = null;
        locationManager.removeUpdates(gpsListener);
    }

    /**
     * Test if a provider is enabled.
     * 
     * @param provider provider to test for status
     * @return <code>true</code> if <code>provider</code> is enabled.
     */
    public final boolean isProviderEnabled(String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLocationChanged(Location location) {
        // The first GPS fix while listeners are registered stops updates to passiveListener,
        // leaving GPS as the only source until the listener set next becomes empty.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            if (listeners.size() > 0) {
                locationManager.removeUpdates(passiveListener);
            }
        }

        // The previous fix is kept for the turn check below.
        final Location last = lastLocation;
        lastLocation = location;

        // Refresh the projection parameters at most every 60 ms
        lastUpdateTime = System.currentTimeMillis();
        // The radii below follow the WGS-84 ellipsoid: 6378137 m semi-major axis a,
        // 0.00669437999013 squared eccentricity e², and 0.99330562000987 = 1 - e².
        if (lastUpdateTime - lastProjectionTime > 60L) {
            final Location here = lastLocation;
            final double rho = Math.toRadians(here.getLatitude());
            final double ct = Math.cos(rho);
            final double st = Math.sin(rho);
            final double Np = 1 /
                (1 - (0.00669437999013 * st * st));
            // ri is the prime-vertical radius a/sqrt(1 - e² sin²φ) and rn the meridian radius a(1
            // - e²)/(1 - e² sin²φ)^1.5. At the equator rn is about 6335439 m and ri is 6378137 m.
            final double ri = 6.378137E06 * Math.sqrt(Np);
            final double rn = 0.99330562000987 * ri * Np;
            // Clamping cos(latitude) from below keeps lonScale finite at the poles.
            final double cosLat = (ct < 2.908882668e-05) ?
                    2.908882668e-05 : ct;
            // A fix without altitude counts as sea level.
            final double hi =
                (here.hasAltitude()) ? here.getAltitude() : 0;
            final double rni = rn + hi;
            final double rci = cosLat * (ri + hi);
            latScale = (float) (1 / rni);
            lonScale = (float) (1 / rci);

            // Clear timestamp
            lastProjectionTime = lastUpdateTime;
        }

        // Hold the last bearing while moving slowly
        if (location.getSpeed() > 1.8f) {
            lastBearing = location.getBearing();
        }
        else {
            // Speed is in m/s; below 1.8 m/s (about 6.5 km/h) the fix itself is given the last
            // bearing seen at higher speed, and listeners receive that bearing.
            location.setBearing(lastBearing);
        }

        // Infer locations only while moving without sharp turns
        boolean relay = true;
        // 2.2352 m/s is 5 mph; slower fixes never start inference.
        if (location.getSpeed() > 2.2352f) {
            if (last != null) {
                float bearing = location.getBearing();
                // A turn of 30 degrees or more since the previous fix suppresses inference until
                // the next fix.
                final float turn = Math.abs(last.getBearing() - bearing);
                if (Math.min(turn, 360.0f - turn) >= 30.0f) {
                    relay = false;
                }
            }
        }
        else {
            relay = false;
        }

        dispatchLocation(location, relay);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderDisabled(String provider) {
        // The external listener is not in the set, so it is called separately, after the
        // registered ones.
        for (LocationListener registered : listeners) {
            registered.onProviderDisabled(provider);
        }
        if (externalListener != null) {
            externalListener.onProviderDisabled(provider);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProviderEnabled(String provider) {
        for (LocationListener registered : listeners) {
            registered.onProviderEnabled(provider);
        }
        if (externalListener != null) {
            externalListener.onProviderEnabled(provider);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (LocationListener registered : listeners) {
            registered.onStatusChanged(provider, status, extras);
        }
        if (externalListener != null) {
            externalListener.onStatusChanged(provider, status, extras);
        }
    }

    /**
     * Internal dispatch of location fixes to all registered listeners.
     * 
     * @param location location to dispatch
     * @param scheduleInferred  schedules a new inferred location message
     *     if <code>true</code>.
     */
    private void dispatchLocation(Location location, boolean scheduleInferred) {

        // Keep at most one pending inferred location
        handler.removeMessages(13);

        // Fan out to the trip computer and all registered listeners
        TripComputer.INSTANCE.updateLocation(location);
        // Inferred points reach the trip computer and listeners exactly as real fixes do.
        for (LocationListener registered : listeners) {
            registered.onLocationChanged(location);
        }

        if (scheduleInferred) {
            Message msg = handler.obtainMessage(13);
            handler.sendMessageDelayed(
                msg,
                100L);
        }
    }
}
