package com.garmin.android.obn.client.apps.addresssearch;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.Comparator;

/**
 * Sorts by the {@link Place} objects by locality for the address search. Used internally
 * by the {@link PlaceListAdapter}.
 * 
 * see Place
 * see PlaceListAdapter
 */
final class LocalityComparator implements Comparator {
    /**
     * {@inheritDoc}
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        Place leftLoc = (Place) lhs;
        Place rightLoc = (Place) rhs;
        String cityL = PlaceAddressAndPhone.getAddress(leftLoc).getLocality();
        String cityR = PlaceAddressAndPhone.getAddress(rightLoc).getLocality();
        if (cityL == null) {
            cityL = "";
        }
        if (cityR == null) {
            cityR = "";
        }
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zurich" sorts
        // before "aachen".
        return cityL.compareTo(cityR);
    }
}
