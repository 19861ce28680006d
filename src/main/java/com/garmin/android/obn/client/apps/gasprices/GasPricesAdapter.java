/*
 * Binds a PlaceList of gas stations to list rows showing the name, street, formatted price with
 * date, and distance and bearing. The activity replaces the data with setResults after each query
 * and then calls sort, which reorders the PlaceList itself before refreshing the views. Distance
 * is measured from a fixed origin place when one was given. Otherwise each row's distance view is
 * registered with the LocationRelay for location updates.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.DistanceComparator;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.NameComparator;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.DistanceBearingView;

import java.util.Comparator;
import java.util.List;

public final class GasPricesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Source of location updates for rows when there is no fixed origin.
     */
    private final LocationRelay overlay;
    private final Context context;
    private PlaceList results;
    /**
     * Fixed origin for distances and for distance sorting; it may be null.
     */
    private Place currentLocation;
    /**
     * Map set preference, read once at construction. The value 3 turns off the trailing-zero
     * padding of prices.
     */
    private int mapSet;

    public GasPricesAdapter(Context context, LocationRelay overlay, PlaceList results, Place currentLocation) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
        this.overlay = overlay;
        this.results = results;
        this.currentLocation = currentLocation;
        this.mapSet = SettingsPrefs.getIntPreference(this.context, "map_set", 0);
    }

    public final void setResults(PlaceList results) {
        this.results = results;
        this.notifyDataSetChanged();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Place place;
        // results is assumed non-null here. getCount returns 0 when it is null, so the list asks
        // for no rows in that case.
        place = results.getPlace(position);

        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.gas_price_list_item, null);
        }

        // A holder is built on every call, so views are looked up again even in recycled rows.
        ViewHolder holder = new ViewHolder(convertView);

        //Set the name for the place
        holder.name.setText(place.getName());

        //Set address for the place
        Address address = PlaceAddressAndPhone.getAddress(place);
        if ( address != null ) {
            holder.address.setText(address.getThoroughfare());
        } else {
            holder.address.setText("");
        }

        //Set price details for place
        StringBuilder sb = new StringBuilder();
        StringBuilder price = new StringBuilder();
        price.append(GasPriceData.getPrice(place));
        // Pads a one-digit fraction. A price of 3.5 prints as "3.5", with the dot at index 1 and a
        // length of 3, so a 0 is appended to give 3.50. A price of 3.459 is left as it is.
        int start = price.indexOf(".");

        if( this.mapSet != 3 && start == price.length() - 2) { //Add a trailing zero when only one digit follows the decimal point
        	price.append(0);
        }

        String date = place.getExtras().getString("valid_date");
        sb.append( context.getString(StringIds.price_format,price) ).append(" ");
        // The valid date follows the price only when it is present.
        if ( !TextUtils.isEmpty(date) ) sb.append(date);

        holder.price.setText( sb.toString() );

        //Set distance and bearing for place
        if (currentLocation != null) {
        	holder.distanceBearing.setCurrentLocation(currentLocation);
        } else {
        	// With no fixed origin, the row's view is added as a listener for live location.
        	overlay.addListener(holder.distanceBearing);
        }
        holder.distanceBearing.setDestinationLocation(place);

        return convertView;
    }

    public final List<Place> getPlaces() {
        return results.getPlaces();
    }

    public final int getCount() {
        return results == null ? 0 : results.getPlaceCount();
    }

    public final Object getItem(int position) {
        return results.getPlace(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final void sort(SortOrder sortType) {
        // Relevance has no comparator, so restorePlaces is used in its place.
        Comparator<?> sorter = null;
        switch (sortType) {
        case DISTANCE:
            sorter = new DistanceComparator(currentLocation);
            break;
        case PRICE:
            sorter = new PriceComparator();
            break;
        case NAME:
            sorter = new NameComparator();
            break;
        case RELEVANCE:
        default:
            break;
        }
        if (sorter != null) {
            // Sorting reorders the shared PlaceList, so getPlaces and the details list see the
            // same order.
            this.results.sortPlaces(sorter);
        } else {
            this.results.restorePlaces();
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        final TextView name;
        final TextView address;
        final TextView price;
        final DistanceBearingView distanceBearing;
        ViewHolder(View v) {
          name = (TextView) v.findViewById(ViewIds.place_name);
          address = (TextView) v.findViewById(ViewIds.place_address);
          price = (TextView) v.findViewById(ViewIds.place_price);
          distanceBearing = (DistanceBearingView) v.findViewById(ViewIds.distance_bearing);
        }
    }

}
