/*
 * Supplies the rows for the traffic list. The impact sort is added through ImpactComparator, and
 * every other order is left to SortablePlaceAdapter. Each row shows a traffic drawable and the
 * street-and-name text. getPrimaryText draws on formatSecondaryText, while getSecondaryText and
 * formatPrimaryText return null.
 */
package com.garmin.android.obn.client.apps.traffic;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Formats traffic places for viewing in a list.
 */
public final class TrafficListAdapter extends SortablePlaceAdapter {
  public TrafficListAdapter(Context context, LocationRelay helper, List places) {
    super(context, helper, places);
  }

  @Override
  protected final Comparator comparatorFor(SortOrder order) {
    // IMPACT sorts the most severe places first. Any other order, such as DISTANCE, is handled by
    // the superclass comparator.
    if (order == SortOrder.IMPACT) {
      return new ImpactComparator();
    }
    return super.comparatorFor(order);
  }

  @Override
  protected final String getSecondaryText(Object item) {
    return null;
  }

  @Override
  protected final String getPrimaryText(Object item) {
    // The row's main text is the street-and-name string built by formatSecondaryText.
    return formatSecondaryText((Place)item);
  }

  @Override
  protected final String formatSecondaryText(Place place) {
    // Format display with name and street.
    String street = PlaceTraffic.getTrafficStreet(place);
    // The trafficPlaceFormat string receives the street as its first argument and the place name
    // as its second.
    return context.getString(StringIds.trafficPlaceFormat, street, place.getName());
  }

  @Override
  protected final Drawable getImageDrawable(Object item) {
    Place place = (Place)item;
    // The icon is chosen for each place by PlaceTraffic from that place's traffic data.
    return PlaceTraffic.getTrafficDrawable(context, place);
  }

  @Override
  protected final String formatPrimaryText(Place place) {
    return null;
  }
}
