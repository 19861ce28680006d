/*
 * Links a place to a contact by storing, in the Place's extras, the contact URI as a string
 * together with a contact row id and an address type.
 */
package com.garmin.android.obn.client.location.placedata;

import android.net.Uri;
import android.os.Bundle;

import com.garmin.android.obn.client.location.Place;

public final class PlaceContact {
    public static void setContactUri(Place place, Uri contactUri) {
        // Stored as text; contactUri must be non-null because toString is called on it.
        place.getExtras().putString("place.contact.uri", contactUri.toString());
    }

    public static boolean hasContactUri(Place place) {
        return place.getExtras().containsKey("place.contact.uri");
    }

    public static Uri getContactUri(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        if (extras == null) {
            return null;
        }
        String uri = extras.getString("place.contact.uri");
        // Parses the string back into a Uri; a missing key gives null rather than an empty Uri.
        return uri == null ? null : Uri.parse(uri);
    }

    public static void setContactRowId(Place place, long rowId) {
        place.getExtras().putLong("place.contact.rowid", rowId);
    }

    public static void setContactAddressType(Place place, int addressType) {
        place.getExtras().putInt("place.contact.address_type", addressType);
    }
}
