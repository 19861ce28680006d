package com.garmin.android.obn.client.apps.traffic;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;

import java.util.Comparator;

/**
 * Sorts two places based on severity. Severe items are sorted higher than mild
 * items.
 */
/*package*/ final class ImpactComparator implements Comparator {

  @Override
  public final int compare(Object left, Object right) {
    Place leftPlace = (Place)left;
    Place rightPlace = (Place)right;
    int leftSeverity = PlaceTraffic.getTrafficSeverity(leftPlace);
    int rightSeverity = PlaceTraffic.getTrafficSeverity(rightPlace);
    // Higher severity sorts first: severities 5 and 2 give -1, so 5 comes first. Equal severities
    // compare as 0, keeping their relative order under a stable sort.
    return (leftSeverity == rightSeverity ?
                0 : (leftSeverity > rightSeverity ? -1 : 1));
  }
}
