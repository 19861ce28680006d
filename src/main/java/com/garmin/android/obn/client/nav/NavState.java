package com.garmin.android.obn.client.nav;

/**
 * An enumeration of possible navigation states.
 */
public enum NavState
{
    GPS_IS_OFF,

    NO_ROUTE,

    NEW_ROUTE,

    NOT_STARTED,

    EN_ROUTE,

    IS_ARRIVING,

    /**
     * NavServiceConnection.isRerouting treats this and the next two as rerouting.
     */
    WAITING_FOR_REROUTE,

    WAITING_FOR_GPS,

    WAITING_FOR_GPS_TO_ROUTE,

    RECALC_ERROR,
}
