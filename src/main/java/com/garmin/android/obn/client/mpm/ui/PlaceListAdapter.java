/*
 * Binds a list of Place objects to rows inflated from place_list_item, reusing convertView rows
 * when they are given. Each row shows the place name, or the unnamed-place text when the name is
 * empty. Below it the row shows either the coordinates or the address text, depending on the place
 * type. A null list behaves as empty in getCount and getItem.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import java.util.List;

/**
 * Adapter showing a list of places by name and address.
 */
public final class PlaceListAdapter extends BaseAdapter {

    private Context context;

    private List places;

    @Override
    public final Object getItem(int position) {
        // The position is not range-checked, so an index past the end throws from List.get.
        return places == null ? null : (Place) places.get(position);
    }

    public PlaceListAdapter(Context context, List places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public final int getCount() {
        return places == null ? 0 : places.size();
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id, so ids change whenever the list changes, which
        // matches hasStableIds returning false.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater factory = LayoutInflater.from(context);
            view = factory.inflate(LayoutIds.place_list_item, parent, false);
        }

        // There is no null check on places here; Android calls getView only for positions below
        // getCount, which is 0 for a null list.
        Place place = (Place) places.get(position);
        TextView favoriteName = (TextView) view.findViewById(ViewIds.place_name);
        if (TextUtils.isEmpty(place.getName())) {
            favoriteName.setText(context.getString(StringIds.unnamed_place));
        } else {
            favoriteName.setText(place.getName());
        }

        TextView favoriteAddress = (TextView) view.findViewById(ViewIds.place_address);
        if (place.getType() == PlaceType.COORDINATE) {
            favoriteAddress.setText(place.toCoordinateString(context));
        } else {
            favoriteAddress.setText(place.getAddressText());
        }

        return view;
    }
}
