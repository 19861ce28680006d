/*
 * Orders places by ascending price read from their extras; a place with no stored price compares
 * as 0.0.
 */
package com.garmin.android.obn.client.apps.gasprices;

import com.garmin.android.obn.client.location.Place;

import java.util.Comparator;

final class PriceComparator implements Comparator<Object> {

    public final int compare(Object o1, Object o2) {
        Place p1 = (Place) o1;
        Place p2 = (Place) o2;
        return Double.compare(GasPriceData.getPrice(p1), GasPriceData
                .getPrice(p2));
    }

}
