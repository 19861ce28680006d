package com.garmin.android.obn.client.mpm.opengl;

import com.garmin.android.obn.client.nav.NavigationState;
import com.garmin.android.obn.client.widget.mapbutton.ButtonType;

/**
 * Maps enum ordinals to the 1-based case numbers used when switching on ButtonType and
 * NavigationState. A slot left at 0 means the constant is not mapped.
 */
final class WidgetSwitchMap {

    static final int[] buttonValues = new int[ButtonType.values().length];

    static final int[] navigationStateValues;

    static {
        // Each entry has its own guard, so a constant missing at runtime leaves only that slot at
        // 0 instead of failing class initialization.
        try {
            buttonValues[ButtonType.BUTTON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_LAYERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_TRAFFIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_DETOUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_TRIP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_BRIROTO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            buttonValues[ButtonType.BUTTON_WHERE_AM_I.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Sized from the enum as loaded, so any ordinal of it is a valid index.
        navigationStateValues = new int[NavigationState.values().length];
        try {
            navigationStateValues[NavigationState.WAITING_FOR_GPS_TO_ROUTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.WAITING_FOR_REROUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.RECALC_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.GPS_IS_OFF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.EN_ROUTE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.NOT_STARTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.IS_ARRIVING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.WAITING_FOR_GPS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            navigationStateValues[NavigationState.NO_ROUTE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }

}
