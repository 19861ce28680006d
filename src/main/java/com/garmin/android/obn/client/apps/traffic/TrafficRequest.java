package com.garmin.android.obn.client.apps.traffic;

import android.content.Context;
import android.content.Intent;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.settings.MapSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A general request for traffic items around a location.
 */
public final class TrafficRequest extends PlaceResponseHandler {
  /**
   * The application context is kept, so the request does not hold on to the calling activity.
   */
  private Context context;
  /**
   * Stays zero unless the radius constructor sets it, and zero means no distance parameter is
   * sent.
   */
  private int distance;

  /**
   * Creates a new request for traffic items.
   * @param context A valid Android application context.
   */
  public TrafficRequest(Context context) {
    super(context, PlaceType.TRAFFIC);
    this.context = context.getApplicationContext();
  }

  /**
   * Creates a new request for all traffic items within relative proximity of a
   * place.
   * @param context A valid Android application context.
   * @param place The place for which to search.
   */
  public TrafficRequest(Context context, Place place) {
    super(context, place, PlaceType.TRAFFIC);
    this.context = context.getApplicationContext();
  }

  /**
   * Creates a new request for all traffic items within relative proximity of a
   * given point.
   * @param context A valid Android application context.
   * @param latitude The latitude around which to search.
   * @param longitude The longitude around which to search.
   * @param radius The search distance; only sent when greater than zero.
   */
  public TrafficRequest(Context context, int latitude, int longitude, int radius) {
    super(context, latitude, longitude, PlaceType.TRAFFIC);
    this.context = context.getApplicationContext();
    this.distance = radius;
  }

  @Override
  public final void addListener(CldRequestBuilder builder) throws ValidationException {
    Map params = new HashMap();
    params.put(ProtocolKeys.activityType, ProtocolKeys.traffic);
    // The olat and olon keys carry the maximum result count and the page size.
    params.put(ProtocolKeys.olat, String.valueOf(getMaxResults()));
    params.put(ProtocolKeys.olon, String.valueOf(getPageSize()));
    // Only a positive radius is sent; zero or a negative value leaves the distance to the server
    // default.
    if (distance > 0) {
      params.put("distance", String.valueOf(distance));
    }
    if (MapSettings.getMapSetting(context) == 3) {
      params.put("language", "10");
    }
    params.put("returnLine", "1");
    builder.addParams(params);
  }

  @Override
  protected final void addPlaces(PlaceList placeList, List places) {
    for (int i = 0; i < places.size(); i++) {
      Map map = (Map)places.get(i);

      int lat = Integer.parseInt((String)map.get(ProtocolKeys.dlat));
      int lon = Integer.parseInt((String)map.get(ProtocolKeys.dlon));
      Place place = new Place(PlaceType.TRAFFIC, lat, lon);
      place.setName((String)map.get(ProtocolKeys.locationName));

      PlaceTraffic.fillFromMap(map, place);
      // Indexes here start at 0, matching the position in the response list.
      PlaceTraffic.setListIndex(place, i);

      // Each place carries an intent that opens TrafficDetailsActivity for that place.
      Intent intent = new Intent(context, TrafficDetailsActivity.class);
      PlaceDetailsIntent.setAdvancedIntent(place, intent);

      placeList.addPlace(place);
    }
  }
}
