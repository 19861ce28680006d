/*
 * Shows a list of Airline items, one row each with the airline's name and its code in parentheses.
 * getView inflates the row layout only when no recycled view is passed in, then fills both labels
 * from the item at that position.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

import java.util.List;

public final class AirlineArrayAdapter extends ArrayAdapter {
    public AirlineArrayAdapter(Context context, List<Airline> objects) {
        // Passes 0 as the resource id because getView inflates its own layout rather than relying
        // on ArrayAdapter's default views.
        super(context, 0, objects);
    }

    @Override public final View
    getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(getContext());
            convertView = inflater.inflate(LayoutIds.airline_list_item, null);
        }

        Airline airline = (Airline)getItem(position);
        final TextView nameLabel = (TextView)convertView.findViewById(
                        ViewIds.airline_name);
        final TextView codeLabel = (TextView)convertView.findViewById(
                        ViewIds.airline_code);

        nameLabel.setText(airline.name);
        // For a code of "AB" the label reads "(AB)".
        codeLabel.setText("(" + airline.code + ")");

        return convertView;
    }
}
