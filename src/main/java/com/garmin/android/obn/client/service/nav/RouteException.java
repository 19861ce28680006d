package com.garmin.android.obn.client.service.nav;

/**
 * Thrown when a route request fails; errorCode tells the kind of failure.
 */
final class RouteException  extends Exception
{
    /**
     * 2 means no usable route came back, 3 a server error, 4 no data connection.
     */
    final int errorCode;

    public RouteException(String s, int i)
    {
        super(s);
        errorCode = i;
    }
}
