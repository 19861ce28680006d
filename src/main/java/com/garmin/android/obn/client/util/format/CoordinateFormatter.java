package com.garmin.android.obn.client.util.format;

import android.content.Context;

import java.util.Locale;

/**
 * Formats a position as hemisphere letters and decimal degrees: "N 38.85512, W 94.79912".
 */
public final class CoordinateFormatter {
    public CoordinateFormatter(Context context) {
    }

    public String format(double latitude, double longitude) {
        return String.format(Locale.US, "%s %.5f, %s %.5f", latitude < 0 ? "S" : "N", Math.abs(latitude),
                longitude < 0 ? "W" : "E", Math.abs(longitude));
    }
}
