/*
 * Loads recent flights that have not yet expired from RecentFlightsContentProvider, ordered by
 * scheduled departure time, as a list of Object[] rows for FlightListAdapter. Each row holds the
 * ten projected columns in projection order with the two times boxed as Long, and a null cursor
 * yields an empty immutable list.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

final class RecentFlightsLoader implements Callable {
    private final Context context;

    public RecentFlightsLoader(Context context1) {
        this.context = context1;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only rows whose expiration_date is later than
        // RecentFlightsContentProvider.currentOffsetMillis() are returned.
        Cursor cursor = context.getContentResolver().query(RecentFlightsContentProvider.CONTENT_URI, new String[]{"flight_id", "flight_number", "ocity", "dcity", "oairport_code", "dairport_code", "airline_code", "airline_name", "sch_depart_time", "sch_arrive_time"}, "expiration_date > ?", new String[]{String.valueOf(RecentFlightsContentProvider.currentOffsetMillis())}, "sch_depart_time");
        if (cursor == null) {
            return Collections.emptyList();
        }
        ArrayList flights = new ArrayList();
        while (cursor.moveToNext()) {
            // The index order must stay in step with the projection above and with the indexes
            // FlightListAdapter reads (1, 2, 3 and 7).
            Object[] flightAttrs = new Object[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Long.valueOf(cursor.getLong(8)), Long.valueOf(cursor.getLong(9))};
            flights.add(flightAttrs);
        }
        cursor.close();
        return flights;
    }
}
