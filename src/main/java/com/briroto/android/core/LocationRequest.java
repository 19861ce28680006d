package com.briroto.android.core;

import java.util.LinkedList;

/**
 * Posts the last known location to a ticket just shared, so its followers see a point at once.
 */
final class LocationRequest extends LocationChunkRequest
{
    public LocationRequest(Session2 session, Session ticket, LinkedList points)
    {
        super(session, ticket, points);
    }
}
