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
import com.garmin.android.obn.client.location.AddressFormatter;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.DistanceBearingView;

import java.util.List;

/**
 * Lists airports with code, name, city and distance. Distance is measured from a fixed origin when
 * one is given, otherwise from the live location source.
 */
final class PlaceArrayAdapter extends ArrayAdapter {
    private final Place origin;
    private final LocationRelay distanceSource;

    /**
     * Construct the adapter.
     * @param ctx The context to create views with.
     * @param distanceSource Current location source for distance calculations.
     * @param textViewResourceId Layout id for list item layout.
     * @param objects List of airport descriptors.
     */
    public PlaceArrayAdapter(Context ctx, LocationRelay distanceSource,
                    int textViewResourceId, List objects) {
        super(ctx, textViewResourceId, objects);
        // A null origin makes every row follow distanceSource.
        this.origin = null;
        this.distanceSource = distanceSource;
    }

    /**
     * Construct the adapter.
     * @param ctx The context to create views with.
     * @param distanceSource Current location source for distance calculations.
     * @param textViewResourceId Layout id for list item layout.
     * @param objects List of airport descriptors.
     * @param origin Fixed origin for distance display.
     */
    public PlaceArrayAdapter(Context ctx, LocationRelay distanceSource,
                    int textViewResourceId, List objects, Place origin) {
        super(ctx, textViewResourceId, objects);
        this.origin = origin;
        this.distanceSource = distanceSource;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup layout;
        if (convertView == null) {
            layout = (ViewGroup) LayoutInflater
                            .from(this.getContext())
                            .inflate(LayoutIds.airport_list_item, null);
        } else {
            layout = (ViewGroup) convertView;
        }

        TextView airportLabel =
                        (TextView)layout.findViewById(ViewIds.airport_name);
        TextView locationLabel =
                        (TextView)layout.findViewById(ViewIds.airport_location);
        DistanceBearingView distanceLabel = (DistanceBearingView)layout
                        .findViewById(ViewIds.airport_distance);

        Place place = (Place)getItem(position);

        // Make airport label.
        airportLabel.setText(this.getContext().getString(
                                        StringIds.airport_code_and_name,
                                        AirportIntents.getAirportCode(place),
                                        place.getName()));

        // If available, show locality (usually the city).
        String region = AddressFormatter.getCityRegion(place);
        // A null or empty region hides the location line.
        if (region != null && region.length() != 0) {
            locationLabel.setVisibility(View.VISIBLE);
            locationLabel.setText(region);
        } else {
            // REVIEW: This doesn't take up any space.
            locationLabel.setVisibility(View.GONE);
        }

        // Set away distance.
        distanceLabel.setDestinationLocation(place);
        // With a fixed origin, the distance is computed once. Without one, the view is registered
        // as a listener, so it updates as the location changes.
        if (origin != null) {
            distanceLabel.setCurrentLocation(origin);
        } else {
            distanceSource.addListener(distanceLabel);
        }

        return layout;
    }
}
