package com.garmin.android.obn.client.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Blocks until a fix arrives or the timeout passes, so call() must not run on the main thread.
 * Fixes are delivered on the main looper and would never arrive while it is blocked.
 */
final class SingleShotTask implements Callable {

    final LocationManager locationManager;
	final Context context;
    final String provider;
    final long maxAgeMillis;
    final long timeoutMillis;
    
    SingleShotTask(LocationManager locationManager, String provider, long maxAgeMillis,
            long timeoutMillis, Context context) {
        this.locationManager = locationManager;
        this.provider = provider;
        this.maxAgeMillis = maxAgeMillis;
        this.timeoutMillis = timeoutMillis;
        this.context = context;
    }

    @Override
    public final Object call() {
        return fetchLocation();
    }

    private Location fetchLocation() {
        // set default to 15 seconds
        long maxAge = maxAgeMillis < 0 ? 15000 : maxAgeMillis;
        
        // calculate the oldest allowed timestamp
        long epoch = System.currentTimeMillis() - maxAge; 
        
        // check the cache first
        Location loc = SingleShotLocation.getBestLastKnown(locationManager, provider);
        if (loc != null && loc.getTime() < epoch) {
            // throw this one out as it's too old
            loc = null;
        }
        
        // check if we can afford to wait at all
        if (loc == null && timeoutMillis != 0) {
            // check GPS at least
            BlockingQueue q = new ArrayBlockingQueue(1);

            // start listening
            QueueingLocationListener gpsListener = new QueueingLocationListener(q);
            QueueingLocationListener netListener = new QueueingLocationListener(q);

            // register GPS with our location manager
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    gpsListener, Looper.getMainLooper());

            // register network with our location manager if relevant
            if (!provider.equals(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(provider, 0, 0, netListener,
                        Looper.getMainLooper());
            }

            try {
                // get the single location (if any)
                if (timeoutMillis < 0) {
                    // Negative timeout: blocks until a fix arrives or the thread is interrupted.
                    loc = (Location) q.take();
                }
                else {
                    // Returns null once the timeout passes.
                    loc = (Location) q.poll(timeoutMillis, TimeUnit.MILLISECONDS);
                }
            }
            catch (InterruptedException e) {
                // Loc stays null, so the fallbacks below apply.
                Log.d("SingleShotLocMgr", "Acquiring location fix was interrupted!");
            }

            // make sure we remove ourselves from the location manager
            // in all cases
            finally {
                locationManager.removeUpdates(gpsListener);
                // Safe even if netListener was never registered, as with GPS as the provider.
                locationManager.removeUpdates(netListener);
            }
        }

        if (loc == null) {
                // fall back to the last known location regardless of its age
                loc = SingleShotLocation.getBestLastKnown(locationManager, provider);
        }

        if (loc == null) {
        	// fall back to the last known position stored in the preferences
        	loc = new Location(provider);
        	
        	// Fixed-point ints converted with GeoDistance.toDegrees. Unset keys read as 0.
        	int lastKnownLat = PreferenceManager.getDefaultSharedPreferences(context).getInt("LAST_KNOWN_LAT", 0);
            int lastKnownLon = PreferenceManager.getDefaultSharedPreferences(context).getInt("LAST_KNOWN_LON", 0);
            
        	loc.setLatitude(GeoDistance.toDegrees(lastKnownLat));
        	loc.setLongitude(GeoDistance.toDegrees(lastKnownLon));
        }
                
        // Never null: the preferences fallback always builds a Location.
        return loc;
    }
}
