package com.garmin.android.obn.client.garminonline.query;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * A base query parameters class.
 */
public final class QueryParams {

    private Context context;

    /**
     * Current location fields, filled lazily by loadLocation on first use.
     */
    private boolean locationLoaded;
    private int latitude, longitude;
    private boolean hasExplicitValues;
    /**
     * Set by the constructors when a place is given; otherwise copied from the current location on
     * first access.
     */
    private int placeLatitude, placeLongitude;
    private boolean hasPlace;

    /**
     * Constructs a new query parameters object.
     * Does not block.
     * @param context The execution context.
     */
    public QueryParams(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Constructs a query params object that uses a location for the place
     * parameter.
     * @param context The context.
     * @param place The place.
     */
    public QueryParams(Context context, Place place) {
        this.context = context.getApplicationContext();
        if(place != null) {
            placeLatitude = place.getLatitude();
            placeLongitude = place.getLongitude();
            hasPlace = true;
            hasExplicitValues = true;
        }
    }

    /**
     * Constructs a query parameters with explicit values.
     * @param context The execution context.
     * @param placeLatitude Place latitude.
     * @param placeLongitude Place longitude.
     */
    public QueryParams(Context context, int placeLatitude, int placeLongitude) {
        this.context = context.getApplicationContext();
        this.placeLatitude = placeLatitude;
        this.placeLongitude = placeLongitude;
        hasPlace = true;
        hasExplicitValues = true;
    }

    public final int getPlaceLatitude() {
        // With an explicit place, this returns without querying the location.
        if(!hasPlace) {
            loadLocation();
        }
        return placeLatitude;
    }

    public final int getPlaceLongitude() {
        if(!hasPlace) {
            loadLocation();
        }
        return placeLongitude;
    }

    /**
     * @return The current latitude.
     */
    public final int getLatitude() {
        // The location is fetched at most once per instance, even when an explicit place is set,
        // and it never overwrites that place.
        if(!locationLoaded) {
            loadLocation();
        }
        return latitude;
    }

    /**
     * @return The longitude.
     */
    public final int getLongitude() {
        if(!locationLoaded) {
            loadLocation();
        }
        return longitude;
    }

    private void loadLocation() {
        Location loc = null;
        try {
            Callable locationFuture =
                SingleShotLocation.requestRecentLocation(context);
            // call() runs here, on the thread that called the getter.
            loc = (Location) locationFuture.call();
        }
        catch(ExecutionException e) {
            Log.w("DefaultQueryParams", "Unable to get single shot location");
        }
        catch(Exception e) {
            Log.w("DefaultQueryParams", "Unable to get single shot location");
        }

        // Any failure or null location falls back to fixed coordinates. These are still marked
        // loaded, so no retry follows.
        if(loc == null) {
            latitude = 464734039;
            longitude = -1130234007;
        }
        else {
            // Stored as the int angles produced by GeoDistance.toFixedAngle.
            latitude = GeoDistance.toFixedAngle(loc.getLatitude());
            longitude = GeoDistance.toFixedAngle(loc.getLongitude());
        }
        locationLoaded = true;

        if(!hasPlace) {
            placeLatitude = latitude;
            placeLongitude = longitude;
            hasPlace = true;
        }
    }
}
