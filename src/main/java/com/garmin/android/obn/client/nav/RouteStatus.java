package com.garmin.android.obn.client.nav;

/**
 * An enumeration representing possible states when traversing a route.
 */
public enum RouteStatus
{
    /**
     * NavListener.onRouteStatusChanged passes an int status, not this enum.
     */
    ON_ROUTE,

    OFF_ROUTE,

    NEW_MANEUVER,

    DESTINATION,
}
