/*
 * Asks the online service for airports around a position and turns the reply into a list of Place
 * objects. addListener adds the request parameters, and parseResponse walks the result list,
 * parsing each entry's "airport" map into a Place and copying the entry's "distance" string into
 * that place's extras.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.location.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Query activity that returns a list of nearby airports given a search
 * location or the current location.
 */
public final class NearbyAirportsQuery extends BaseActivity {
    @Override
    public final Object parseResponse(CldResponse response) {
        // Each result item is a map holding an "airport" map and a "distance" string.
        List resultList = getResultList(response);
        int n = resultList.size();
        if (n == 0) {
            // An empty result yields an immutable empty list instead of a new ArrayList.
            return Collections.emptyList();
        }
        ArrayList entries = new ArrayList(n);
        Iterator i = resultList.iterator();
        while (i.hasNext()) {
            Map item = (Map)i.next();
            Place place = FlightStatusUtil.parsePlace((Map)item.get("airport"));
            // Entries that FlightStatusUtil.parsePlace can't turn into a Place are dropped, so the
            // returned list may be shorter than the result list.
            if (place != null) {
                place.getExtras().putString("distance", (String)item.get(
                                "distance"));
                entries.add(place);
            }
        }
        return entries;
    }

    public NearbyAirportsQuery(Context context) {
        super(context);
    }

    public NearbyAirportsQuery(Context context, Place searchPoint) {
        super(context, searchPoint);
    }

    /**
     * Builds the airportsByPosition request with a 120 search radius and metric units and adds all
     * of these parameters to the builder.
     */
    @Override
    public final void addListener(CldRequestBuilder builder)
                    throws ValidationException
    {
        Map params = new HashMap();
        params.put("activityType", "airportsByPosition");
        params.put("lat", String.valueOf(getMaxResults()));
        params.put("lon", String.valueOf(getPageSize()));
        params.put("searchRadius", "120");
        params.put("useMetric", "true");
        builder.addParams(params);
    }
}
