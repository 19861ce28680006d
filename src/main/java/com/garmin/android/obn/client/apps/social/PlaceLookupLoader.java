/*
 * Posts a Facebook check-in for one place on a background thread and returns that same place on
 * success or null on any failure. It first tries to get a recent device location; if that fails,
 * the check-in is still posted with no location. Success means the server's response parses as
 * JSON with an "id" field.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PlaceLookupLoader extends AsyncTaskLoader {

    private Context appContext;
    private String query;
    private Place place;
    private List friends;

    public PlaceLookupLoader(Context context, Place place, String query, List friends) {
        super(context);
        // Keeps only the application context, so the background work does not hold the activity
        // that created the loader.
        appContext = context.getApplicationContext();
        this.place = place;
        this.query = query;
        this.friends = friends;
    }

    @Override
    public final Object loadInBackground() {
        return resolvePlace();
    }

    /**
     * Runs on the loader's worker thread, so the blocking location call and the network post can
     * both wait here.
     */
    private Place resolvePlace() {
        // Get the current location
        Location gLocation = null;
        try {
            gLocation = (Location) SingleShotLocation.requestRecentLocation(appContext).call();
        } catch (ExecutionException e2) {
            Log.w("DefaultQueryParams", "Unable to get single shot location");
        } catch (Exception e2) {
            Log.w("DefaultQueryParams", "Unable to get single shot location");
        }

        // Issue the query
        try {
            // Post the check-in
            final String checkinResult = FacebookHelper.postCheckin(getContext(),
                PlaceSocial.getSocialNetworkId(place), gLocation, query, friends);

            // Create a real json object out of this
            JSONObject json = (JSONObject) (new JSONTokener(checkinResult)).nextValue();

            // Check for content
            if (json != null && json.has("id")) {
                // We are successful, return the passed in place object
                return place;
            }
        } catch (IOException e) {
            // Unable to reach the server
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
