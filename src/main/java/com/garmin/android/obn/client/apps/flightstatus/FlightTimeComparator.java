/*
 * Orders Flights earliest first by listDepartureTime when constructed with true, otherwise by
 * listArrivalTime; FlightQuery sorts arrivals by arrival time and other searches by departure time
 * with it.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import java.util.Comparator;

final class FlightTimeComparator implements Comparator {
    private final boolean byDeparture;

    public FlightTimeComparator(boolean useDepartureTime) {
        this.byDeparture = useDepartureTime;
    }

    @Override // java.util.Comparator
    public final int compare(Object a1, Object a2) {
        long d1;
        long d2;
        Flight f1 = (Flight)a1;
        Flight f2 = (Flight)a2;
        if (this.byDeparture) {
            d1 = f1.listDepartureTime;
            d2 = f2.listDepartureTime;
        }
        else {
            d1 = f1.listArrivalTime;
            d2 = f2.listArrivalTime;
        }
        // Only the sign of the long difference is returned, since casting it to int could flip or
        // lose it for gaps beyond int range.
        long delta = d1 - d2;
        if (delta == 0) {
            return 0;
        }
        return delta < 0 ? -1 : 1;
    }
}
