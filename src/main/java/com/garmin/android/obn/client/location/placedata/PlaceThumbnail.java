/*
 * Reads a place's thumbnail Bitmap from its extras; it returns null when none is stored.
 */
package com.garmin.android.obn.client.location.placedata;

import android.graphics.Bitmap;

import com.garmin.android.obn.client.location.Place;

public final class PlaceThumbnail {
    public static Bitmap getThumbnail(Place place) {
        return (Bitmap) place.getExtras().getParcelable("com.garmin.android.locatoin.attributes.Thumbnail");
    }
}
