/*
 * Static helpers that store a place's postal address and phone number in the Place's extras Bundle
 * under fixed keys, so these values travel with the place.
 */
package com.garmin.android.obn.client.location.placedata;

import android.location.Address;

import com.garmin.android.obn.client.location.Place;

public class PlaceAddressAndPhone {
    public static Address getAddress(Place place) {
        return (Address) place.getExtras().getParcelable("android.location.Address");
    }

    public static void setAddress(Place place, Address address) {
        // A null address removes the key, so hasAddress then reports false instead of finding a
        // null entry.
        if (address != null) {
            place.getExtras().putParcelable("android.location.Address", address);
        } else {
            place.getExtras().remove("android.location.Address");
        }
    }

    public static boolean hasAddress(Place place) {
        return place.getExtras().containsKey("android.location.Address");
    }

    public static String getPhone(Place place) {
        return place.getExtras().getString("display.phone");
    }

    public static void setPhone(Place place, String phoneNumber) {
        // A null or empty number removes the key rather than storing an empty string.
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            place.getExtras().remove("display.phone");
        } else {
            place.getExtras().putString("display.phone", phoneNumber);
        }
    }
}
