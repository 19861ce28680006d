/*
 * Runs one Foursquare request off the main thread and turns the reply into a list of Places.
 * loadPlaces picks a location from the passed place or a recent device fix and builds the URL
 * through FoursquareApi by mode. It then fetches and parses the JSON; any failure returns null and
 * records an ErrorType for getError. A successful list is cached in results, so onStartLoading can
 * deliver it again without a new request until onReset drops it.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class FoursquarePlaceLoader extends AsyncTaskLoader<List<Place>> {

    /**
     * May be null when no token has arrived yet; used only by search and explore.
     */
    private String query;
    private Place location;
    private List<Place> results;
    /**
     * Set by a failed load: LOCATION when there is no position, AUTH for response codes 401 to
     * 403, NETWORK otherwise.
     */
    private ErrorType error;
    private int mode;

    public FoursquarePlaceLoader(Context context, int searchMode, String query, Place location) {
        super(context);
        this.query = query;
        this.location = location;
        this.mode = searchMode;
    }

    public final ErrorType getError() {
        return this.error;
    }

    @Override
    public final List<Place> loadInBackground() {
        return this.loadPlaces();
    }

    private List<Place> loadPlaces() {
        Location near = null;
        // With no passed place, blocks this background thread on a recent fix. Any exception is
        // logged and leaves near null, which becomes a LOCATION error.
        if (this.location == null) {
            try {
                Callable<Location> callee = SingleShotLocation.requestRecentLocation(this.getContext());
                Location lastLocation = callee.call();
                near = lastLocation;
            } catch (ExecutionException e) {
                Log.w("DefaultQueryParams", "Unable to get single shot location");
            } catch (Exception e) {
               Log.w("DefaultQueryParams", "Unable to get single shot location");
            }

        } else {
            near = new Location("near");
            // Place coordinates go through GeoDistance.toDegrees because Location expects degrees;
            // accuracy and altitude are fixed values.
            near.setLatitude(GeoDistance.toDegrees(this.location.getLatitude()));
            near.setLongitude(GeoDistance.toDegrees(this.location.getLongitude()));
            near.setAccuracy(100);
            near.setAltitude(1000);
        }

        List<Place> places = null;

        if (near != null) {
            try {
                String response = null;
                String url = null;
                // Mode 0 is a search with the query, 2 is trending with no query, and 1 and 3 are
                // explore with the query. The final explore flag is true only for mode 3.
                switch (this.mode) {
                    case 0: {
                        url = FoursquareApi.buildSearchUrl(this.getContext(), near, this.query);
                        break;
                    }
                    case 2: {
                        url = FoursquareApi.buildTrendingUrl(this.getContext(), near);
                        break;
                    }
                    case 1:
                    case 3: {
                        url = FoursquareApi.buildExploreUrl(this.getContext(), near, this.query, this.mode == 3);
                        break;
                    }
                }
                response = FoursquareApi.fetchText(url);
                JSONTokener tokener = new JSONTokener(response);
                JSONObject root = (JSONObject) tokener.nextValue();
                JSONObject responseObject = root.getJSONObject("response");
                if (responseObject == null) {
                    this.error = ErrorType.NETWORK;
                } else {
                    // Explore replies nest venues as groups, each with items, and each item holds
                    // a venue plus optional reasons.
                    if (this.mode == 1 || this.mode == 3) {
                        places = new ArrayList<Place>();
                        JSONArray groupsArray = responseObject.getJSONArray("groups");
                        for (int i = 0; i < groupsArray.length(); i++) {
                            JSONObject group = groupsArray.getJSONObject(i);
                            JSONArray placesArray = group.getJSONArray("items");
                            for (int j = 0; j < placesArray.length(); j++) {
                                JSONObject entry = placesArray.getJSONObject(j);
                                String recommendation = null;
                                JSONObject reasons = entry.optJSONObject("reasons");
                                if (reasons != null) {
                                    JSONArray reasonsArray = reasons.getJSONArray("items");
                                    // Only the first reason's message is kept. With no reasons or
                                    // an empty list it stays null and is still written to the
                                    // extras as null.
                                    if (reasonsArray.length() > 0) {
                                        JSONObject reason = reasonsArray.getJSONObject(0);
                                        recommendation = reason.getString("message");
                                    }
                                }
                                JSONObject venueData = entry.getJSONObject("venue");
                                Place place = FoursquareApi.parsePlace(venueData);
                                // Venues that parsePlace returns null for are dropped, so the list
                                // can be shorter than the reply.
                                if (place != null) {
                                    Bundle extras = place.getExtras();
                                    extras.putString("social.recommendation", recommendation);
                                    places.add(place);
                                }
                            }
                        }
                    } else {
                        // Search and trending replies hold a flat venues array.
                        JSONArray venues = responseObject.getJSONArray("venues");
                        places = FoursquareApi.parsePlaces(venues);
                    }
                }

            } catch (IOException e) {
                this.error = ErrorType.NETWORK;
                places = null;
            } catch (JSONException e) {
                e.printStackTrace();
                this.error = ErrorType.NETWORK;
                places = null;
            } catch (ResponseCodeException e) {
                // Example: 401, 402 or 403 give AUTH; 400 or 404 give NETWORK.
                if (e.getResponseCode() > 400 && e.getResponseCode() <= 403) {
                    this.error = ErrorType.AUTH;
                } else {
                    this.error = ErrorType.NETWORK;
                }
                places = null;
            }
        } else {
            this.error = ErrorType.LOCATION;
        }

        return places;
    }

    /**
     * A non-null list is stored in results before delivery, so a later start can reuse it; an
     * exception during delivery is only logged. A null result is never stored, so the next start
     * loads again.
     */
    private void deliverPlaces(List<Place> places) {
    	
        // Only a non-null list is kept. Any result, null included, is passed on only while the loader is started.
        if (places != null) {
        	
        	 try {
        this.results = places;
        if (this.isStarted()) {
            super.deliverResult(places);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        } else if (this.isStarted()) {
            super.deliverResult(null);
        }
    }

    @Override
    public final void deliverResult(List<Place> results) {
        // Results from the background load arrive here too, which is how successful lists get
        // cached.
        this.deliverPlaces(results);
    }

    @Override
    protected final void onStartLoading() {

        // Cached results are delivered at once. Otherwise, including after a failed load, a new
        // background load starts.
        if (this.results != null) {
            this.deliverPlaces(this.results);
        } else {
            this.forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        // Stopping cancels an in-flight load but keeps cached results.
        this.cancelLoad();

    }

    @Override
    protected final void onReset() {
        super.onReset();
        // After reset, the next start runs a fresh request.
        this.cancelLoad();
        if (this.results != null) {
            this.results = null;
        }
    }

}
