package com.garmin.android.obn.client.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Config;
import android.util.Log;

import com.garmin.android.obn.client.util.ListenableTask;

public final class SingleShotLocation {

    private static Criteria criteria = new Criteria();

    static {
        // Static setup; this criteria object is never read in this class.
        criteria.setCostAllowed(true);
    }

    /**
     * Requests a location update that has:
     * 
     * @param locationProvider
     *            name of provider (see {@link LocationProvider}
     * @param timeout
     *            no more than this long of wait from now; and
     * @param age
     *            no longer than this long ago
     * 
     * @return a reference to the single-shot location task object that can be
     *         used to poll against, or to be passed into an executor service
     *         for post-processing
     */
    public static ListenableTask requestLocation(Context context,
            String locationProvider, long timeout, long age) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        
        // sanity check provider
        if (locationManager.getProvider(locationProvider) == null) {
            Log.w("SingleShotLocMgr", "Requesting location from unknown provider: " + locationProvider);
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        if (Config.DEBUG) {
            Log.d("SingleShotLocMgr", "Obtain single shot location using provider: " + locationProvider);
        }
        
        // Argument order is age then timeout, matching the SingleShotTask constructor.
        SingleShotTask task = new SingleShotTask(locationManager, locationProvider,
                age, timeout, context);
        return new ListenableTask(task, null);
    }

    /**
     * Requests any network location that's:
     * <ul>
     * <li>no older than 15 seconds in age
     * <li>but only willing to wait for a maximum of 45 seconds
     * </ul>
     * 
     * @return a reference to the single-shot location task object that can be
     *         used to poll against, or to be passed into an executor service
     *         for post-processing
     */
    public static ListenableTask requestNetworkLocation(Context context) {
        return requestLocation(context, LocationManager.NETWORK_PROVIDER, 45000, 15000);
    }

    /**
     * Requests any network location that's:
     * <ul>
     * <li>no older than 10 minute in age
     * <li>but only willing to wait for a maximum of 6 seconds
     * </ul>
     * 
     * @return a reference to the single-shot location task object that can be
     *         used to poll against, or to be passed into an executor service
     *         for post-processing
     */
    public static ListenableTask requestRecentLocation(Context context) {
        return requestLocation(context, LocationManager.NETWORK_PROVIDER, 6000, 10 * 60 * 1000); // 10 minutes
    }

	public static ListenableTask requestCachedLocation(Context context) {
		// Timeout 0 never waits: a cached fix under 15 seconds old, else the fallbacks.
		return requestLocation(context, LocationManager.NETWORK_PROVIDER, 0, 15000);
	}

    /**
     * GPS is always consulted. The named provider is compared against it only when it is not GPS.
     */
    static Location getBestLastKnown(LocationManager locationManager, String locationProvider) {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        Location res = gps;
        if (!locationProvider.equals(LocationManager.GPS_PROVIDER)) {
            Location net = locationManager.getLastKnownLocation(locationProvider);

            if (gps == null) {
                res = net;
            }
            else {
                // take the more recent of the two
                if (net != null && gps.getTime() <= net.getTime()) {
                    res = net;
                }
            }
        }

        return res;
    }
}
