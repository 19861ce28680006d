/*
 * Turns Flight items into list rows showing the airline and flight number, a route line, a
 * formatted time, a status label and a delay label. The constructor loads the arrival and
 * departure format strings and a time format once; getView then picks per flight whether it is
 * shown from the departure side or the arrival side. The status label's default text colour is
 * captured when a row is first inflated and restored on every bind, so a recycled row that showed
 * a cancelled flight in red returns to normal for other statuses.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;

import java.text.DateFormat;
import java.util.List;

public final class FlightArrayAdapter extends ArrayAdapter {
    public FlightArrayAdapter(Context context,
                    List<Flight> objects, int layoutId) {
        // Resource id 0 is passed because rows are inflated from layoutId in getView.
        super(context, 0, objects);
        arrivalFormat = context.getString(StringIds.flight_arrival_format);
        departureFormat = context.getString(StringIds.flight_departure_format);
        this.layoutId = layoutId;
        timeFormat = FlightStatusUtil.getTimeFormat(context);
    }

    @Override public final View
    getView(int position, View convertView, ViewGroup parent) {
        Context context = this.getContext();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, null);
            TextView statusLabel = (TextView)convertView.findViewById(ViewIds.flight_status);
            // Captured only on fresh inflation; recycled rows use the value recorded from a row of
            // the same layout.
            defaultTextColor = statusLabel.getTextColors().getDefaultColor();
        }

        TextView flightAirlineLabel = (TextView)convertView.findViewById(
                        ViewIds.flight_airline);
        TextView routeLabel = (TextView)convertView.findViewById(ViewIds.flight_route);
        TextView scheduledTimeLabel = (TextView)convertView.findViewById(ViewIds.flight_time);
        TextView statusLabel = (TextView)convertView.findViewById(ViewIds.flight_status);
        TextView delayLabel = (TextView)convertView.findViewById(ViewIds.flight_delay);

        Flight flight = (Flight)getItem(position);

        String info;
        Place place;
        // A flight listed by departure uses the departure format, the destination city and its
        // departure time. Other flights use the arrival format, the origin city and the arrival time.
        if (flight.listByDeparture) {
            info = this.departureFormat;
            place = flight.destination;
        } else {
            info = this.arrivalFormat;
            place = flight.origin;
        }

        // The name layout shows the full airline name plus number; any other layout shows the
        // airline code, number and a trailing space.
        if (layoutId == LayoutIds.flight_airline_name_list_item)
            flightAirlineLabel.setText(
                    flight.airline.name + " " + flight.flightNumber);
        else
            flightAirlineLabel.setText(
                    flight.airline.code + " " + flight.flightNumber + " ");
        // The chosen format receives one argument, the city from AirportIntents.getCityName, which
        // returns "Cincinnati" for code CVG and the address locality otherwise.
        routeLabel.setText(String.format(info,
                        AirportIntents.getCityName(place)));
        String timeText = null;
        if (flight.listByDeparture) {
            // -1 marks an absent time, which leaves the time label empty instead of formatting it.
            if (flight.listDepartureTime != -1) {
                timeText = timeFormat.format(Long.valueOf(flight.listDepartureTime));
            }
        } else {
            if (flight.listArrivalTime != -1) {
                timeText = timeFormat.format(Long.valueOf(flight.listArrivalTime));
            }
        }
        scheduledTimeLabel.setText((timeText == null) ? "" : timeText);

        // Reset before the switch because only CANCELLED sets its own colour; every other case
        // relies on this reset.
        statusLabel.setTextColor(defaultTextColor);
        switch (flight.status) {
        case CANCELLED:
            statusLabel.setTextColor(Color.RED);
            statusLabel.setText(context.getString(StringIds.flight_status_cancelled));
            // Forces a redraw after the colour change on the cancelled row.
            statusLabel.invalidate();
            break;
        case DIVERTED:
            statusLabel.setText(context.getString(StringIds.flight_status_diverted));
            break;
        case IN_AIR:
            statusLabel.setText(context.getString(StringIds.flight_status_in_air));
            break;

        case LANDED:
            statusLabel.setText(context.getString(StringIds.flight_status_landed));
            break;

        case SCHEDULED:
            statusLabel.setText(context.getString(StringIds.flight_status_scheduled));
            break;

        case REDIRECTED:
            statusLabel.setText(context.getString(StringIds.flight_status_redirected));
            break;

        // UNKNOWN, NOT_OPERATIONAL and DATA_SOURCES_NEEDED all display the same unknown-status
        // text.
        case UNKNOWN:
        case NOT_OPERATIONAL:
        case DATA_SOURCES_NEEDED:
            statusLabel.setText(context.getString(StringIds.flight_status_unknown));
            break;
        }

        // 0 to 5 minutes reads as on time; for example, 5 shows on time and 6 shows 6 minutes
        // delayed. A negative delay clears the text.
        if (flight.delay >= 0 && flight.delay <= 5) {
            delayLabel.setText(context.getString(StringIds.flight_on_time));
        } else if (flight.delay > 5) {
            // The delay in minutes is passed as the format argument, e.g. 12 fills the
            // delayed-minutes string with 12.
            delayLabel.setText(context.getString(
                    StringIds.flight_delayed_minutes, flight.delay));
        } else {
            delayLabel.setText("");
        }

        return convertView;
    }

    private final String arrivalFormat;
    private final String departureFormat;
    private final int layoutId;
    private final DateFormat timeFormat;

    private int defaultTextColor;
}
