/*
 * Shows recent flights in a list, where each item is an Object[] row built by RecentFlightsLoader:
 * index 7 is the airline name, 1 the flight number, and 2 and 3 the origin and destination cities.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.List;

final class FlightListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private String rangeFormat;

    public FlightListAdapter(Context context, List airlineList) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default view.
        super(context, 0, airlineList);
        this.inflater = LayoutInflater.from(context);
        this.rangeFormat = context.getString(StringIds.flight_route_format);
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View prev, ViewGroup parent) {
        ViewGroup view;
        String timeRangeText;
        Object[] flightAttrs = (Object[])getItem(position);
        // A recycled row is reused as is, so both text views must be set on every call or the
        // previous item's text would remain.
        if (prev == null) {
            view = (ViewGroup)this.inflater.inflate(LayoutIds.recent_flight_item, null);
        }
        else {
            view = (ViewGroup)prev;
        }
        TextView numberView = (TextView)view.findViewById(ViewIds.flight_number);
        timeRangeText = flightAttrs[7] + " " + flightAttrs[1];
        numberView.setText(timeRangeText);

        TextView timeView = (TextView)view.findViewById(ViewIds.flight_route);
        // The origin and destination cities fill the two placeholders of the flight_route_format
        // string.
        timeView.setText(String.format(this.rangeFormat, new Object[]{flightAttrs[2], flightAttrs[3]}));

        return view;
    }
}
