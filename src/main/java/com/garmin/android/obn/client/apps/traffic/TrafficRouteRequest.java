/*
 * Asks the server for traffic along a route and turns the reply into a TrafficSummary. addListener
 * serializes the route from segmentIndex and adds the "trafficOnRoute" parameters only when that
 * yields a non-empty string; otherwise the builder is left untouched. parseResponse passes the
 * reply to parseTrafficResponse. There, the first item carries the cost and the remaining items
 * become traffic places, while the highest severity among them is tracked. A status of noResults,
 * or an empty item list, gives an empty summary with zero cost and zero impact.
 */
package com.garmin.android.obn.client.apps.traffic;

import android.content.Context;
import android.content.Intent;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A traffic request limited to just the traffic items along a route.
 */
public final class TrafficRouteRequest extends BaseActivity {
  /**
   * This may be null, in which case no route parameters are added.
   */
  private final Route route;
  /**
   * The position from which route.serializeFrom starts serializing.
   */
  private final int segmentIndex;

  @Override
  public final Object parseResponse(CldResponse response) {
    return parseTrafficResponse(response);
  }

  /**
   * Creates a new search request limited to a given route.
   * @param context The valid application context.
   * @param route The route to use as a filter.
   * @param segmentIndex The segment index from which the route is sent.
   */
  public TrafficRouteRequest(Context context, Route route, int segmentIndex) {
    super(context);
    this.route = route;
    this.segmentIndex = segmentIndex;
  }

  /**
   * Appends request parameters to include route.
   */
  @Override
  public final void addListener(CldRequestBuilder builder) throws ValidationException {
    if (route != null) {
      String routeString = route.serializeFrom(segmentIndex);
      if (routeString != null && routeString.length() > 0) {
        Map params = new HashMap();
        params.put("activityType", "trafficOnRoute");
        params.put("route", routeString);
        // The origin coordinates come from the base class.
        params.put("olat", String.valueOf(getLatitude()));
        params.put("olon", String.valueOf(getLongitude()));
        params.put("returnLine", "1");
        builder.addParams(params);
      }
    }
  }

  /**
   * The unchecked warning comes from the raw List and Map types.
   */
  @SuppressWarnings("unchecked")
  private static TrafficSummary parseTrafficResponse(CldResponse response) {
    TrafficSummary errands;

    ActivityResult activity = getActivityResult(response);
    // Calling equals on the constant means a null status message does not match and does not
    // throw.
    if (ProtocolKeys.noResults.equals(activity.getStatusMessage())) {
      errands = new TrafficSummary();
    } else {
      List items = activity.getItems();
      int count = items.size();
      // A reply with no items at all also yields the empty summary.
      if (count == 0) {
        errands = new TrafficSummary();
      } else {
        // First list item is the cost.
        Map traffic = (Map)items.get(0);
        int cost = 0;
        try {
          // A missing cost (Integer.parseInt(null) throws NumberFormatException) or a non-numeric
          // cost leaves the cost at 0.
          cost = Integer.parseInt((String)traffic.get("cost"));
        } catch (NumberFormatException e) {
          // Ignore, default is zero.
        }

        // Remaining list items are the traffic items.
        ArrayList places = new ArrayList(count);
        int maxImpact = 0;
        // The loop starts at 1 because item 0 is the cost. For items [cost, A, B], place A gets
        // list index 1 and place B gets list index 2.
        for (int i = 1; i < items.size(); i++) {
          Map map = (Map)items.get(i);

          // Unlike the cost, these parses are not caught, so a missing or bad coordinate throws
          // out of parseResponse.
          int lat = Integer.parseInt((String)map.get(ProtocolKeys.dlat));
          int lon = Integer.parseInt((String)map.get(ProtocolKeys.dlon));
          Place place = new Place(PlaceType.TRAFFIC, lat, lon);
          place.setName((String)map.get(ProtocolKeys.locationName));

          PlaceTraffic.fillFromMap(map, place);
          PlaceTraffic.setListIndex(place, i);

          // For example, severities 2, 5 and 3 give a maxImpact of 5. Because the value starts at
          // 0, it never drops below 0.
          maxImpact = Math.max(maxImpact, PlaceTraffic.getTrafficSeverity(place));

          Intent intent = new Intent();
          // The static method has no Context, so the target component is named by its package and
          // class name.
          intent.setClassName("com.garmin.android.obn.client",
                              TrafficDetailsActivity.class.getName());
          PlaceDetailsIntent.setAdvancedIntent(place, intent);

          places.add(place);
        }
        // When the reply holds only the cost item, the loop never runs, and the summary has no
        // places, the parsed cost, and an impact of 0.
        errands = new TrafficSummary(places, cost, maxImpact);
      }
    }

    return errands;
  }
}
