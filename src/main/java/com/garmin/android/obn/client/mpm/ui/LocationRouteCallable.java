/*
 * Runs the slow step of route setup off the main thread. In mode 1 it waits for a single GPS fix
 * from SingleShotLocation; in any other mode it sends a route compare request for the destination
 * and returns the first response item as a Map. The caller tells the two outcomes apart by the
 * type of the returned object.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.location.LocationManager;

import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class LocationRouteCallable implements Callable {

    /**
     * Compared only against 1; NavigationActivity passes its vehicle value here.
     */
    private int locationMode;

    private Context context;

    private Place destination;

    public LocationRouteCallable(Context context, int locationMode) {
        this(context, locationMode, null);
    }

    public LocationRouteCallable(Context context, int locationMode, Place destination) {
        this.locationMode = locationMode;
        this.context = context;
        this.destination = destination;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        Object result;

        // mode 1 asks for a GPS fix, every other mode compares routes to the destination
        if (locationMode == 1) {
            result = SingleShotLocation.requestLocation(context, LocationManager.GPS_PROVIDER, 5000L,
                    15000L).call();
        } else {
            // RouteCompareRequest's parseResponse gives null when the response has no items, so
            // result can be null on this path.
            RouteCompareRequest request = new RouteCompareRequest(context, destination);
            result = (Map) new CldQuery(context, request).call();
        }

        return result;
    }
}
