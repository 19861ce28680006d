/*
 * Shows the reference traffic place on the map and adds a details action to its popup bubble. Both
 * onResume and setReferencePlace call onRerouteStarted, which hands the place to the map builder
 * and updates the traffic icon button. That update happens only when the place has the TRAFFIC
 * type. findPlacesNear supplies no nearby places for any area.
 */
package com.garmin.android.obn.client.apps.traffic;

import android.os.Bundle;
import android.widget.ImageButton;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

import java.util.List;

/**
 * This activity displays traffic places on a map.
 */
public class TrafficMapActivity extends BasicLocationDetailsActivity {

  /**
   * Creates the traffic activity.
   */
  public TrafficMapActivity() {
    resetMapMode();
    disableCoordinateFallback();
  }

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // The details action is added after super.onCreate has completed the base class setup.
    placeBubble.addAction(PopupActionFlag.ACTION_DETAILS);
  }

  /**
   * Refreshes the shown traffic place.
   */
  @Override
  protected void onResume() {
    super.onResume();

    // Running this on every resume keeps the map and the icon in step with the current reference
    // place.
    onRerouteStarted();
  }

  private void onRerouteStarted() {
    Place place = getReferencePlace();
    // A place of any other type leaves both the map and the icon unchanged.
    if (place.getType() == PlaceType.TRAFFIC) {
      mapBuilder.setTraffic(place);

      // Pick image for the traffic place.
      ImageButton button = (ImageButton)findViewById(ViewIds.trafficIcon);
      button.setImageDrawable(PlaceTraffic.getTrafficDrawable(this, place));
    }
  }

  /**
   * Refreshes the shown traffic place if the reference point changes.
   */
  @Override
  protected final void setReferencePlace(Place place) {
    // The superclass call comes first so that getReferencePlace inside onRerouteStarted already
    // returns the new place.
    super.setReferencePlace(place);
    onRerouteStarted();
  }

  @Override
  public final List findPlacesNear(MapZoomLevel zoom, int minx, int miny, int maxx, int maxy) {
    return null;
  }
}
