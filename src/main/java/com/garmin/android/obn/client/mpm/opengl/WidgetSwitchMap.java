/*
 * Two lookup tables are built once at class initialisation: seven button types get 1 to 7 and nine
 * navigation states get 1 to 9. Each assignment sits in its own try, so a constant absent from the
 * enum loaded at runtime (NoSuchFieldError) leaves only its own slot at 0 and the others still
 * fill. Callers index a table by a constant's ordinal.
 */
package com.garmin.android.obn.client.mpm.opengl;

import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.widget.mapbutton.MapButtonType;

/**
 * Maps enum ordinals to the 1-based case numbers used when switching on MapButtonType and
 * NavState. A slot left at 0 means the constant is not mapped.
 */
final class WidgetSwitchMap {

    /**
     * Sized by MapButtonType.values().length, so any ordinal is in range. Example:
     * buttonValues[MapButtonType.BUTTON_TRAFFIC.ordinal()] yields 3.
     */
    static final int[] buttonValues = new int[MapButtonType.values().length];

    /**
     * Declared without an initialiser, so the static block assigns it exactly once, after the
     * button entries are filled.
     */
    static final int[] navigationStateValues;

    static {
        try {
            buttonValues[MapButtonType.BUTTON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_LAYERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_TRAFFIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_DETOUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_TRIP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_BRIROTO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[MapButtonType.BUTTON_WHERE_AM_I.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Sized by NavState.values().length, so every NavState ordinal indexes in range. A state
        // not listed below reads 0.
        navigationStateValues = new int[NavState.values().length];
        try {
            navigationStateValues[NavState.WAITING_FOR_GPS_TO_ROUTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.WAITING_FOR_REROUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.RECALC_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.GPS_IS_OFF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.EN_ROUTE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.NOT_STARTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.IS_ARRIVING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavState.WAITING_FOR_GPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Example: navigationStateValues[NavState.NO_ROUTE.ordinal()] yields 9.
            navigationStateValues[NavState.NO_ROUTE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }

}
