package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Numeric;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DirectionsTracker implements support that calculates the distance and time away from a
 * destination.
 */
final class DirectionsTracker implements FavoriteList
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates and initializes the tracker with a destination.
     * @param in_destination Destination to track against.
     */
    public DirectionsTracker( Numeric in_destination )
    {
        // Initialize
        m_destination   = in_destination;
        // m_trackers is used as a set of tickets; the stored 0L values are never read.
        m_trackers    = new Hashtable();
        m_pending     = false;
        m_saved       = 0;
    }

    ///// FavoriteTracker Members /////////////////////////////////////////////////////////

    @Override
    public void setOwner( Session2 in_host )
    {
        // Save the host only once
        if ( null == m_host )
        {
            // Only the first owner is kept. After reset clears it, request and schedule do
            // nothing.
            m_host = in_host;
        }
    }

    @Override
    public void reset()
    {
        // Clean up timer
        if ( null != m_host )
        {
            // cancelTimeout goes through m_host, so it must run before the host is cleared.
            cancelTimeout();
            m_host = null;
        }
    }

    @Override
    public Numeric getFavorites()
    {
        return m_destination;
    }

    @Override
    public void addFavorite( Session in_ticket )
    {
        m_trackers.put( in_ticket, 0L );
        // Adding a ticket forces a request at once, however far the device has moved.
        request( true );
    }

    @Override
    public void removeFavorite( Session in_ticket )
    {
        m_trackers.remove( in_ticket );
        if ( 0 == m_trackers.size() )
        {
            // The timer is cancelled only when the last ticket leaves.
            cancelTimeout();
        }
    }

    @Override
    public boolean isEmpty()
    {
        return m_trackers.size() > 0;
    }

    @Override
    public void clear()
    {
        request( true );
    }

    ///// TimedSender Members /////////////////////////////////////////////////////////////

    @Override
    public void schedule( long in_startTime, long in_duration, Anchor in_anchor )
    {
        // Add entry to all registered tickets
        if ( null != m_host )
        {
            // Clear pending flag
            m_pending = false;

            // If successful push the entry to all tickets.
            if ( ( in_startTime != 0 ) && ( in_duration != 0 ) )
            {
                // Save last known duration
                m_saved = in_duration;

                // Send an entry to the expected arrival location to each ticket
                Enumeration keys = m_trackers.keys();
                // m_saved is reused by request when the device has moved less than 150 m since the
                // last request.
                while ( keys.hasMoreElements() )
                {
                    Session ticket = (Session)keys.nextElement();
                    // Invalid tickets are skipped but stay in the set.
                    if ( ticket.isTracking() )
                    {
                        // Only owners get the anchor
                        ticket.addEntry( in_startTime, in_duration, ticket.isMine() ? in_anchor : null );
                    }
                }
            }

            // Always try to schedule the next pull
            scheduleTimeout();
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Private Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Schedule our callback to trigger in one minute.
     */
    private void scheduleTimeout()
    {
        // Cancel any previous callback
        cancelTimeout();

        // Try to request a follow up request in case we keep moving.
        m_timeoutTask = new DirectionsTimeoutTask( (DirectionsTracker)StringUtil.ref( this ) );
        // 60000 ms is one minute. The previous task is cancelled first, so at most one is pending.
        m_host.getTimer().schedule( m_timeoutTask, 60000L );
    }

    /**
     * Cancels a pending callback if one was scheduled.
     */
    private void cancelTimeout()
    {
        if ( null != m_timeoutTask )
        {
            // Remove and prevent overlap
            m_host.getTimer().cancel( m_timeoutTask );
            m_timeoutTask = null;
        }
    }

    /**
     * Request updated directions unless the current location hasn't move too much
     * or we have an in flight request.
     * @param in_ignore True to ignore the most recent location otherwise false.
     */
    void request( boolean in_ignore )
    {
        // If we are still attached to a host, and if there is no pending HTTP request
        // in progress, request new directions
        if ( ( null != m_host ) && ( !m_pending ) )
        {
            // Make sure we have no outstanding requests
            cancelTimeout();

            // Request updated directions unless we have an in flight request or unless we
            // really don't need to.
            Measure location = m_host.getChannel().getMeasure();

            // If no location, there's not point in requesting anything
            if ( null == location )
            {
                // Schedule a timeout anyway, in case one comes in later
                scheduleTimeout();
            }
            else
            {
                // Request directions unless we are still within range of the location
                // of the previous request.
                if ( in_ignore || ( null == m_newLocation ) || !( location.distanceTo( m_newLocation ) < 150.0F ) )
                {
                    // Mark as inflight and request new directions
                    m_pending  = true;
                    // The location is recorded when the request is sent, so the 150 m check
                    // measures from the last request point.
                    m_newLocation = location;

                    // Queue up a new request
                    DirectionsRequest request = new DirectionsRequest( m_host.getTime(),
                            location, m_destination, m_host.getRank().getRank(),
                            (TimedSender)StringUtil.ref( this ) );
                    // While m_pending is set, further calls return at once. DirectionsRequest
                    // always calls schedule on stop or resume, which clears the flag.
                    m_host.getRoutes().enqueue( request );
                }
                else
                {
                    // SPECIAL CASE: Haven't moved far enough, push the old duration.
                    schedule(m_host.getTime(), m_saved, null);
                }
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Member Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private Session2               m_host;            // Associated session
    private Numeric                 m_destination;     // Associated favorite
    /**
     * Package-private so DirectionsTimeoutTask can clear it before calling request.
     */
    Runnable                        m_timeoutTask;     // Timeout task
    private boolean                 m_pending;         // Is a request in flight
    private Hashtable               m_trackers;        // Set of currently active tickets
    private long                    m_saved;           //! Last good duration received for this route
    private Measure                  m_newLocation;     //! The location associated with the most recent request
}
