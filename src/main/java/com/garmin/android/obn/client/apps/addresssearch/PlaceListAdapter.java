/*
 * Shows address search results as two text lines per place and adds a locality sort on top of the
 * base sortable adapter. Both getters cast the row object to Place and call the format methods,
 * which build their text from the place's Address.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Places list adapter.
 */
public final class PlaceListAdapter extends SortablePlaceAdapter {

    /**
     * Create an adapter for the address data result (address+city/state).
     * @param context the caller context.
     * @param locationHelper location relay passed to the base adapter.
     * @param data list of places.
     */
    public PlaceListAdapter(Context context, LocationRelay locationHelper, List data) {
        super(context, locationHelper, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String formatPrimaryText(Place place) {
        Address address = PlaceAddressAndPhone.getAddress(place);
        String label;

        if (address.getMaxAddressLineIndex() > 0) {
            label = address.getAddressLine(1);
        } else {
            StringBuilder temp = new StringBuilder();
            temp.append(address.getLocality()).append(", ")
                    .append(address.getAdminArea()).append(" ")
                    .append(address.getPostalCode());
            label = temp.toString();
        }

        return label;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String formatSecondaryText(Place place) {
        Address address = PlaceAddressAndPhone.getAddress(place);
        String label;

        if (address.getMaxAddressLineIndex() >= 0) {
            label = address.getAddressLine(0);
        } else {
            label = address.getThoroughfare();
        }

        return label;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Comparator comparatorFor(SortOrder type) {
        Comparator result;
        // CITY sorts with LocalityComparator, which compares localities as strings and treats null
        // as empty. Other orders come from the base adapter.
        if (SortOrder.CITY == type) {
            result = new LocalityComparator();
        } else {
            result = super.comparatorFor(type);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getPrimaryText(Object objectData) {
        return formatPrimaryText((Place) objectData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final String getSecondaryText(Object objectData) {
        return formatSecondaryText((Place) objectData);
    }
}
