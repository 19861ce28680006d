package com.garmin.android.obn.client.nav;

/**
 * An enumeration representing possible states when traversing a route.
 */
public enum RouteStatus
{
    /**
     * NavListener.onNewManeuver reports NEW_MANEUVER with the maneuver index, not this enum.
     */
    ON_ROUTE,

    OFF_ROUTE,

    NEW_MANEUVER,

    DESTINATION,
}
