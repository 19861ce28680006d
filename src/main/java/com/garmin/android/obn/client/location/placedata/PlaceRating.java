/*
 * Reads and writes a place's float rating in its extras. getRating returns 0 both when no rating
 * is stored and for a null place, so hasRating is how callers tell these cases apart.
 */
package com.garmin.android.obn.client.location.placedata;

import android.os.Bundle;

import com.garmin.android.obn.client.location.Place;

public final class PlaceRating {
    public static float getRating(Place place) {
        if (place == null) {
            return 0.0f;
        }
        Bundle extras = place.getExtras();
        return extras == null ? 0.0f : extras.getFloat("android.location.Rating");
    }

    public static void setRating(Place place, float rating) {
        place.getExtras().putFloat("android.location.Rating", rating);
    }

    public static boolean hasRating(Place place) {
        return place.getExtras().containsKey("android.location.Rating");
    }
}
