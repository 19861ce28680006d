/*
 * Base class for QueryDelegate implementations, holding a QueryParams created from a context and
 * optionally a Place. It passes the place's latitude and longitude through from that helper, and
 * subclasses still implement buildRequest and handleResponse.
 */
package com.garmin.android.obn.client.garminonline.proto;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.QueryParams;
import com.garmin.android.obn.client.location.Place;

public abstract class BaseQuery implements QueryDelegate {
    private final QueryParams queryHelper;

    public BaseQuery(Context context) {
        queryHelper = new QueryParams(context);
    }

    public BaseQuery(Context context, Place place) {
        queryHelper = new QueryParams(context, place);
    }

    public final int getPlaceLatitude() {
        return queryHelper.getPlaceLatitude();
    }

    public final int getPlaceLongitude() {
        return queryHelper.getPlaceLongitude();
    }
}
