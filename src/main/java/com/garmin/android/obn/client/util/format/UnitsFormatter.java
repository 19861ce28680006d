package com.garmin.android.obn.client.util.format;

import android.content.Context;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.Locale;

/**
 * Formats distances, speeds, altitudes and temperatures in the user's units setting
 * ("distance_units": 1 imperial, 0 metric), read when the formatter is made. Values come in
 * metres, metres per second and degrees Celsius. Numbers use a '.' decimal point, and a value and
 * its unit are split by one space ("0.3 mi"), the form the HUD's DistanceValue reads.
 */
public final class UnitsFormatter {
    private static final double METERS_PER_MILE = 1609.344;
    private static final double FEET_PER_METER = 3.2808399;

    private static final int[] COMPASS_POINTS = {
        StringIds.compass_n, StringIds.compass_ne, StringIds.compass_e, StringIds.compass_se,
        StringIds.compass_s, StringIds.compass_sw, StringIds.compass_w, StringIds.compass_nw
    };

    private final boolean imperial;

    public UnitsFormatter(Context context) {
        imperial = SettingsPrefs.getIntPreference(context, "distance_units", 0) == 1;
    }

    /**
     * Same as formatDistance(meters, true).
     */
    public String formatDistance(double meters) {
        return formatDistance(meters, true);
    }

    /**
     * Miles or kilometres, with one decimal under 10. With smallUnits, distances under 0.1 mi
     * show in feet and those under 1 km in metres.
     */
    public String formatDistance(double meters, boolean smallUnits) {
        if (imperial) {
            double miles = meters / METERS_PER_MILE;
            if (smallUnits && miles < 0.1) {
                return Math.round(meters * FEET_PER_METER) + " ft";
            }
            return formatLarge(miles) + " mi";
        }
        double km = meters / 1000.0;
        if (smallUnits && km < 1.0) {
            return Math.round(meters) + " m";
        }
        return formatLarge(km) + " km";
    }

    private static String formatLarge(double value) {
        if (value < 10.0) {
            return String.format(Locale.US, "%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }

    /** Feet or metres. */
    public String formatAltitude(float meters) {
        if (imperial) {
            return Math.round(meters * FEET_PER_METER) + " ft";
        }
        return Math.round(meters) + " m";
    }

    /** A speed in metres per second in mph or km/h. */
    public float convertSpeed(float metersPerSecond) {
        return (float) (imperial ? metersPerSecond * 3600.0 / METERS_PER_MILE : metersPerSecond * 3.6);
    }

    public String formatSpeed(float metersPerSecond) {
        return Math.round(convertSpeed(metersPerSecond)) + (imperial ? " mph" : " km/h");
    }

    /** Degrees Celsius in °F or °C. */
    public String formatTemperature(int celsius) {
        if (imperial) {
            return Math.round(celsius * 9 / 5.0 + 32) + "\u00b0F";
        }
        return celsius + "\u00b0C";
    }

    /**
     * A duration as hours and minutes, "h:mm" (125 s gives "0:02").
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * One of the eight compass points for a bearing in degrees (north is -22.5 to 22.5).
     */
    public static String getCompassDirection(Context context, float bearing) {
        int sector = Math.round(bearing / 45.0f) % 8;
        if (sector < 0) {
            sector += 8;
        }
        return context.getString(COMPASS_POINTS[sector]);
    }
}
