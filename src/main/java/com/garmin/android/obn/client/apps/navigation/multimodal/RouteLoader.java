package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.location.Place;

/**
 * Loads a PlaceList in the background. Returns null on QueryException and keeps the
 * exception in lastError.
 */
final class RouteLoader extends AsyncTaskLoader {

    private int primaryId, secondaryId;

    private String query;

    private Place place;

    /**
     * Written on the loader's background thread, and only when the query throws.
     */
    public Exception lastError;

    public Object loadInBackground() {
        return loadItinerary();
    }

    /**
     * Id lookup. place stays null, which selects this path in loadItinerary.
     */
    public RouteLoader(Context context, int primaryId, int secondaryId) {
        super(context);
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;

    }

    public RouteLoader(Context context, Place place) {
        super(context);
        this.place = place;
    }

    /**
     * Builds and executes a MM request for place.
     */
    private PlaceList loadItinerary() {
        final TransitStopSearchDelegate delegate;
        // A null place means the id constructor was used. Otherwise the search is by place and
        // filtered by query.
        if (place == null) {
            delegate = new TransitStopSearchDelegate(getContext(), primaryId, secondaryId);
        } else {
            delegate = new TransitStopSearchDelegate(getContext(), place, null);
        }
        // Reads the field, which is null unless setQuery was called. From the next line on, the
        // local ProtoQuery named query shadows it.
        delegate.setFilter(query);

        final ProtoQuery query = new ProtoQuery(getContext(), delegate);

        // Execute the query
        PlaceList result = null;
        try {
            // Only QueryException is caught. Anything else propagates out of
            // loadInBackground.
            result = (PlaceList) query.executeDefault();
        } catch (QueryException ex) {
            lastError = ex;
        }
        return result;
    }

    /**
     * Takes effect only if called before the load runs, as PlaceRouteFragment does before
     * forceLoad.
     */
    public void setQuery(String string) {
        query = string;
    }

}
