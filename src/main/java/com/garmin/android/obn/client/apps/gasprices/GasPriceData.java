/*
 * Static helpers that read and write gas price values in a Place's extras bundle under the keys
 * brand, price and higherPrice.
 */
package com.garmin.android.obn.client.apps.gasprices;

import com.garmin.android.obn.client.location.Place;

/**
 * Place extras used by gas prices app.
 */
public final class GasPriceData {

    public static void setBrand(Place place, String brand) {
        place.getExtras().putString("brand", brand);
    }

    /**
     * Returns 0.0 when no price was stored, as Bundle.getDouble does for a missing key.
     */
    public static double getPrice(Place place) {
        return place.getExtras().getDouble("price");
    }

    public static void setHigherPrice(Place place, boolean higher) {
        place.getExtras().putBoolean("higherPrice", higher);
    }
}
