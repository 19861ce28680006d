/*
 * Binds each contact postal-address row to a list item that shows the address type label, the
 * first line of the address, a saved-place icon and a distance/bearing view. Rows from the legacy
 * Contacts provider (API level 4 and below) and from ContactsContract use different column names,
 * so populateRow branches on the SDK version for every column it reads. A place is recovered from
 * the tag stored with the row. When one is found, the icon is shown and the distance view is
 * pointed at the place; otherwise both are hidden.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.DistanceBearingView;

public final class ContactAddressCursorAdapter extends CursorAdapter {
    /**
     * Label handed to place parsing; parsePlace falls back to the first address line as the place
     * name when this label is empty.
     */
    private String placeLabel;

    private final LocationRelay currentLocation;

    /**
     * Contact URI used only by the legacy tag lookup; the newer branch reads the tag straight from
     * the row's data15 column.
     */
    private Uri contactUri;

    public ContactAddressCursorAdapter(Context context, LocationRelay currentLocation, Cursor cursor,
            String abbreviatedPlaceLabel, Uri uri) {
        super(context, cursor);
        this.placeLabel = abbreviatedPlaceLabel;
        this.currentLocation = currentLocation;
        this.contactUri = uri;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        populateRow(context, view, cursor);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.contactAddressRow, parent, false);

        populateRow(context, view, cursor);

        return view;
    }

    private void populateRow(Context context, View row, Cursor cursor) {
        String addressTypeLabel = null;
        if (Build.VERSION.SDK_INT <= 4) {
            // Type 0 is the custom type, whose free-text label column supplies the text; 1 and 2
            // map to the home and work strings, and any other value shows the generic other
            // string.
            switch (cursor.getInt(cursor.getColumnIndexOrThrow("type"))) {
                case 0:
                    addressTypeLabel = cursor.getString(cursor.getColumnIndex("label"));
                    break;
                case 1:
                    addressTypeLabel = context.getString(StringIds.addressTypeHome);
                    break;
                case 2:
                    addressTypeLabel = context.getString(StringIds.addressTypeWork);
                    break;
                default:
                    addressTypeLabel = context.getString(StringIds.addressTypeOther);
            }
        } else {
            // Same mapping on ContactsContract columns, where data2 holds the type and data3 the
            // custom label.
            switch (cursor.getInt(cursor.getColumnIndexOrThrow("data2"))) {
                case 0:
                    addressTypeLabel = cursor.getString(cursor.getColumnIndex("data3"));
                    break;
                case 1:
                    addressTypeLabel = context.getString(StringIds.addressTypeHome);
                    break;
                case 2:
                    addressTypeLabel = context.getString(StringIds.addressTypeWork);
                    break;
                default:
                    addressTypeLabel = context.getString(StringIds.addressTypeOther);
            }
        }

        final TextView addressTypeText = (TextView) row.findViewById(ViewIds.addressTypeText);
        // A custom type whose label is null hides the label view instead of showing empty text.
        if (addressTypeLabel != null) {
            addressTypeText.setText(addressTypeLabel);
            addressTypeText.setVisibility(View.VISIBLE);
        } else {
            addressTypeText.setVisibility(View.GONE);
        }

        String address = null;
        if (Build.VERSION.SDK_INT <= 4) {
            address = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        } else {
            address = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
        }
        // Only the first line is shown, so "1 Main St\nSpringfield" gives "1 Main St". With no
        // newline, or a newline at index 0 (end is 0), the whole string is kept; a null address
        // hides the view.
        final int end = address != null ? address.indexOf("\n") : -1;
        String firstLine = address;
        if (end > 0) {
            firstLine = address.substring(0, end);
        }

        final TextView addressText = (TextView) row.findViewById(ViewIds.addressText);
        if (firstLine != null) {
            addressText.setText(firstLine);
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }

        // parsePlace returns null unless the tag's hash matches this exact address, so the icon
        // and distance only appear for addresses saved with a matching tag.
        final Uri rawContactUri = contactUri;
        final String label = placeLabel;
        Place place = null;
        if (Build.VERSION.SDK_INT <= 4) {
            place = ContactPlaceLookup
                    .findPlaceForContact(context, cursor, rawContactUri, address, label);
        } else {
            place = ContactPlaces.parsePlace(label, address,
                    cursor.getString(cursor.getColumnIndexOrThrow("data15")));
        }
        final ImageView lpmImage = (ImageView) row.findViewById(ViewIds.savedPlaceIcon);
        if (place != null) {
            lpmImage.setVisibility(View.VISIBLE);
            lpmImage.setImageResource(DrawableIds.savedPlace);
        } else {
            lpmImage.setVisibility(View.GONE);
        }

        DistanceBearingView db = (DistanceBearingView) row.findViewById(ViewIds.distanceBearing);
        // Registered on every bind so this row's view receives updates from the location relay.
        currentLocation.addListener(db);

        if (place != null) {
            db.setDestinationLocation(place);
            db.setVisibility(View.VISIBLE);
        } else {
            db.setVisibility(View.GONE);
        }
    }
}
