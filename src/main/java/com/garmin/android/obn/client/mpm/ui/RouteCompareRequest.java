/*
 * Builds a routeCompare request for the destination and turns the response into a single Map.
 * addListener fills the request parameters, including the destination's latitude and longitude and
 * the routing flags from RouteCalculator. parseResponse then takes the first result of the
 * response. A missing result raises ExpiredSubscriptionException, and a result with no items gives
 * null.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ExpiredSubscriptionException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.service.nav.RouteCalculator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Route compare request from the current position to the destination; the result is the first
 * returned item, or null if there is none.
 */
final class RouteCompareRequest extends BaseActivity {

    private Context context;

    private Place destination;

    @Override
    @SneakyThrows
    public final Object parseResponse(CldResponse response) {
        ActivityResult result = response.getFirstResult();

        if (result == null) {
            throw new ExpiredSubscriptionException();
        }

        if (result.getStatusMessage() == null) {
            if (result.getItems() == null || result.getItems().size() <= 0) {
                String removetm = ProtocolKeys.noResults;
            } else {
                String removetmm = ProtocolKeys.resultsFollow;
            }
        }

        List items = result.getItems();

        return items != null && items.size() > 0 ? (Map) items.get(0) : null;
    }

    public RouteCompareRequest(Context context, Place destination) {
        super(context);
        // The application context is kept instead of the caller's, so the request does not hold a
        // reference to an activity.
        this.context = context.getApplicationContext();
        this.destination = destination;
    }

    @Override
    public final void addListener(CldRequestBuilder builder) throws ValidationException {
        Map params = new HashMap();
        params.put(ProtocolKeys.activityType, "routeCompare");

        params.put("olat", String.valueOf(getMaxResults()));
        params.put("olon", String.valueOf(getPageSize()));

        params.put("dlat", String.valueOf(destination.getLatitude()));
        params.put("dlon", String.valueOf(destination.getLongitude()));

        // RouteCalculator computes the routing flags from the context at the moment the request is
        // built.
        params.put("routePreferences", String.valueOf(RouteCalculator.getRoutingFlags(context)));

        builder.addParams(params);
    }
}
