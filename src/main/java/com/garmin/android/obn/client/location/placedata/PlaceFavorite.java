/*
 * Marks a place as a favorite with a boolean in its extras; a place that was never marked reads as
 * false.
 */
package com.garmin.android.obn.client.location.placedata;

import com.garmin.android.obn.client.location.Place;

public final class PlaceFavorite {
    public static boolean isFavorite(Place place) {
        return place.getExtras().getBoolean("is_favorite");
    }

    public static void setFavorite(Place place) {
        place.getExtras().putBoolean("is_favorite", true);
    }
}
