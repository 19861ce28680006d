/*
 * Builds two lookup tables when the class is loaded, indexed by the ordinal of a TravelMode or
 * NavState constant, that give each listed constant a small case number. Any constant not named
 * here keeps the array default of 0.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import com.garmin.android.obn.client.nav.NavState;
import com.garmin.mapdata.TravelMode;

/* Ordinal lookup tables for switches over TravelMode and NavState. */
final class TransitModeSwitchMap {
    /**
     * Sized from the enum's constant count at run time, so every ordinal is a valid index; a mode
     * that is not listed, such as MODE_AUTOMOTIVE, reads as 0.
     */
    static final int[] TRAVEL_MODE = new int[TravelMode.values().length];
    /**
     * Declared blank and assigned in the static block after TRAVEL_MODE is filled, which a static
     * final field allows exactly once.
     */
    static final int[] NAVIGATION_STATE;

    static {
        // Each assignment has its own try block, so a constant missing from the enum at run time
        // throws a NoSuchFieldError that is swallowed. Its slot stays 0 and the remaining
        // assignments still run.
        try {
            TRAVEL_MODE[TravelMode.MODE_BUS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_TAXI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_METRO_RAILWAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_RAILROAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_FUNICULAR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_TRAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_TROLLEY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_WATER_TAXI.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRAVEL_MODE[TravelMode.MODE_FERRY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers run 1 to 10 in the order listed, not by ordinal, so reordering the enum
            // does not change which case a mode maps to.
            TRAVEL_MODE[TravelMode.MODE_WALKING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // NavState uses the same scheme, with cases 1 to 9.
        NAVIGATION_STATE = new int[NavState.values().length];
        try {
            NAVIGATION_STATE[NavState.WAITING_FOR_GPS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.WAITING_FOR_GPS_TO_ROUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.WAITING_FOR_REROUTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.RECALC_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.GPS_IS_OFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.EN_ROUTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.NOT_STARTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION_STATE[NavState.IS_ARRIVING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // NO_ROUTE takes the last case, 9; a NavState not named in this list reads as 0.
            NAVIGATION_STATE[NavState.NO_ROUTE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
