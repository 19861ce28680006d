package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.nav.NavState;

// Maps navigation states to switch case numbers.
final class NavStateOrdinalMap {
    /**
     * Indexed by NavState.ordinal(). Listed states map to case numbers 1 to 9, and any
     * other state stays 0.
     */
    static final int[] $SwitchMap$com$garmin$android$obn$client$nav$NavState = new int[NavState.values().length];

    static {
        // Each assignment has its own try, so a constant missing from NavState at runtime
        // leaves only that entry at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.WAITING_FOR_GPS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.WAITING_FOR_GPS_TO_ROUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.WAITING_FOR_REROUTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.NEW_ROUTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.RECALC_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.NO_ROUTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.NOT_STARTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.EN_ROUTE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$obn$client$nav$NavState[NavState.IS_ARRIVING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
