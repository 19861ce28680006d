/*
 * Orders Airline objects by their name field using String.compareTo, which is case-sensitive;
 * FlightQuery uses it as the key order when grouping flights by airline.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import java.util.Comparator;

final class AirlineNameComparator implements Comparator {
    AirlineNameComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object a1, Object a2) {
        Airline al1 = (Airline)a1;
        Airline al2 = (Airline)a2;
        return al1.name.compareTo(al2.name);
    }
}
