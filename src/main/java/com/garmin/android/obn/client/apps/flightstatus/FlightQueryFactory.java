/*
 * Creates a route search task: it builds a type 3 FlightQuery from the departure airport and
 * arrival airport code, wraps it in a CldQuery and hands that to a new ListenableTask.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;

public final class FlightQueryFactory {
    public static ListenableTask createFlightQuery(Context context, Place depAirport, String arrAirportCode, String airlineCode, long startMillis, int durationHours) {
        FlightQuery query = FlightQuery.byRoute(context, depAirport, arrAirportCode, airlineCode, startMillis, durationHours);
        return new ListenableTask(new CldQuery(context, query), null);
    }
}
