package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Model;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Numeric;
import com.briroto.android.hal.MotionListener;
import com.briroto.android.hal.MotionMonitor;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * TicketProximityTracker groups tickets by the proximity of their destinations.
 */
final class TicketProximityTracker implements Listener, Starter, MotionListener
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    public TicketProximityTracker()
    {
        // Initialize
        m_supported = false;
        m_level     = 0;
        m_active    = false;
        m_monitor   = false;
        m_mode      = 0;
    }

    @Override
    public int getRank()
    {
        // Level stays 0 until the motion monitor reports mode 1, 2 or 3, and returns to 0 when
        // monitoring stops.
        return m_level;
    }

    @Override
    public void setActive( boolean in_active )
    {
        // If proximity tracking is supported
        if (m_supported)
        {
            m_active = in_active;

            // If turning active, make sure all favorites are refreshed
            if (in_active)
            {
                // refreshAll makes every group request new directions, however little the device
                // has moved.
                refreshAll();
            }

            // Start or stop motion monitoring to match the new state
            updateSchedule();
        }
    }

    ///// Starter Members /////////////////////////////////////////////////////////////////

    @Override
    public void attach( Session2 in_session )
    {
        // Initialize
        m_host = in_session;
        m_tickets  = m_host.getModel();

        // Tracking is only supported in mode 2
        m_supported = ( 2 == m_host.getMode() );

        // If supported, we need the favorite lists handy
        if (m_supported)
        {
            // m_groups exists only in mode 2. Every path that uses it runs only when m_supported
            // is set, or through the listeners registered here.
            m_groups = new Hashtable();

            // Register immediately
            m_host.addListener( (Listener)StringUtil.ref( this ) );

            // We create our motion monitor and tie it up here.
            m_motion = ObjectFactory.newMotionMonitor( in_session.getPlatform().getContext() );
            // With no usable monitor, updateSchedule never starts motion monitoring.
            if ( !m_motion.isEnabled() )
            {
                // Don't hang on to a monitor we can't use
                m_motion = null;
            }
        }
    }

    @Override
    public void stop()
    {
        // Stop motion monitoring
        if (null != m_motion)
        {
            if (m_monitor)
            {
                m_motion.removeListener( (MotionListener)StringUtil.ref( this ) );
                m_monitor = false;
            }
            m_motion = null;
        }

        // Clean up favorites
        if (m_supported)
        {
            // Stop listening to session and ticket events
            m_host.removeListener( (Listener)StringUtil.ref( this ) );
            ItemList tickets = m_tickets.getTickets();
            for (int index = 0; index < tickets.size(); ++index)
            {
                ((Ticket)tickets.at( index )).removeListener( (Listener)StringUtil.ref( this ) );
            }

            Session network;
            FavoriteList favorites;

            // Several tickets can map to one list, so a shared list is detached and reset once per
            // ticket.
            Enumeration keys = m_groups.keys();
            while (keys.hasMoreElements())
            {
                // Grab ticket and associated tracker
                network   = (Session)keys.nextElement();
                favorites = (FavoriteList)m_groups.get( network );

                // No longer interested in favorites and reset
                favorites.removeFavorite( network );
                favorites.reset();
            }

            // Empty group table
            m_groups.clear();
        }

        // Clear out tickets
        m_tickets = null;
        m_host = null;
    }

    ///// MotionListener Members //////////////////////////////////////////////////////////

    @Override
    public void onStateChanged( int in_mode )
    {
        // Mode 5 leaves both mode and level untouched.
        switch (in_mode)
        {
        // SPECIAL CASE: Mode 5 is ignored
        case 5:
            break;

        default:
        {
            // If mode is changing, see what level we should be in
            m_mode = in_mode;
            // Modes 1 to 3 map to the same level; 0 and unknown modes keep the current one.
            int level = m_level;
            switch (m_mode)
            {
            case 0:
                // Maintain whatever level we are in
                break;

            case 1:
                level = 1;
                break;

            case 2:
                level = 2;
                break;

            case 3:
                level = 3;
                break;

            default:
                // Keep the current level
                break;
            }

            // Has our level changed?
            if ((level != m_level) && (null != m_host))
            {
                // Update our level and the tickets
                m_level = level;
                // One TravelMode built from the new level is shared by all tickets.
                TravelMode travelMode = new TravelMode(m_level, null);
                ItemList tickets = m_tickets.getTickets();
                int count = tickets.size();
                for (int index = 0; index < count; ++index)
                {
                    Session ticket = (Session)tickets.at(index);
                    if (ticket.isTracking())
                    {
                        ticket.setTrackModeAndNotify(travelMode);
                    }
                    else
                    {
                        // Skips an invalid ticket; later tickets are still updated.
                        continue;
                    }
                }

                // Refresh entire group
                refreshAll();
            }

            break;
        }
        }
    }

    ///// Listener Members ////////////////////////////////////////////////////////////////

    @Override
    public void onEvent( Engine in_source, int in_eventType, int in_eventMask, Object in_eventData )
    {
        switch (in_eventType)
        {
        case 1:
            // Interested in when api is started
            if ((in_eventMask & 0x80) != 0)
            {
                // Check current state
                updateSchedule();

                // Listen for ticket changed events
                m_tickets.replayTickets( (Listener)StringUtil.ref( this ) );
            }
            else if ((in_eventMask & 0x20000) != 0)
            {
                // If the ticket is in-flight the ticket should immediately be added
                // to whatever group it might be associated with
                Ticket ticket = (Ticket)in_eventData;
                // Only added tickets with flag 0x2 or 0x10 set are grouped and observed.
                if ((ticket.getState() & 0x12) != 0)
                {
                    onSessionChanged( in_eventData );

                    // Add ourselves to the ticket in case the ticket's state changes
                    ticket.addListener( (Listener)StringUtil.ref( this ) );
                }
            }
            else if ((in_eventMask & 0x40000) != 0)
            {
                // Remove this ticket from its group
                onSessionChanged( in_eventData );

                // We no longer need to hear about ticket events
                ((Ticket)in_eventData).removeListener( (Listener)StringUtil.ref( this ) );
            }
            break;
        case 4:
            // Find a group for the specified ticket
            if ((in_eventMask & 0x40) != 0)
            {
                onSessionChanged( in_eventData );
            }

            // Each bit is tested separately, so an event with several of these bits re-evaluates
            // the ticket more than once.
            if ((in_eventMask & 0x1000000) != 0)
            {
                onSessionChanged( in_eventData );
            }

            if ((in_eventMask & 0x2) != 0)
            {
                onSessionChanged( in_eventData );

                // We no longer need to hear about ticket events
                ((Ticket)in_eventData).removeListener( (Listener)StringUtil.ref( this ) );
            }

            break;
        default:
            // Other events ignored
            break;
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Private Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Account for invalid tickets and update the associated tracker.
     * @param in_session Ticket whose state changed.
     */
    private void onSessionChanged( Object in_session )
    {
        // Process this ticket if it is in a valid state and we don't have an
        // associated ticket tracker that meets our needs.
        Session network = (Session)in_session;
        // A ticket is grouped only when it is valid and has both a position and an account.
        // Otherwise it is taken out of any group.
        boolean valid = (network.isTracking() && (null != network.getDestination()) && (null != network.getAccount()));
        if (valid)
        {
            // Update associated favorite list
            FavoriteList remove = findGroup(network);
            if (null != remove)
            {
                // Still near to the current favorite?  If so, no need to do anything
                if (isNear( network.getDestination(), remove.getFavorites() ))
                {
                    // A ticket still within 150 m of its group's destination stays where it is.
                    updateSchedule();
                    return;
                }
                else
                {
                    // Remove from current group
                    removeFromGroup(network, remove);
                }
            }

            // Try to locate an existing tracker that this ticket can hang off of.
            FavoriteList tracker = null;
            // The first list within 150 m wins. Hashtable order is unspecified, so when lists
            // overlap the choice is arbitrary.
            Enumeration keys = m_groups.keys();
            while (keys.hasMoreElements())
            {
                // Grab a tracker and test to see if it is near this ticket
                Session toCheck = (Session)keys.nextElement();
                tracker = (FavoriteList)m_groups.get(toCheck);
                if (isNear(network.getDestination(), tracker.getFavorites()))
                {
                    break;
                }
                // Keep going in case we eventually find one.
                tracker = null;
            }

            // If no tracker was found that is associated with this ticket,
            // create a new favorite list with this favorite.
            if ( null == tracker )
            {
                // Create a favorite directions tracker at this session's position
                tracker = new DirectionsTracker( network.getDestination() );
                // A new list is anchored at this ticket's own position; later tickets are compared
                // against it.
                tracker.setOwner( m_host );
            }

            // Add favorite
            tracker.addFavorite( network );

            // Associate tracker with favorite
            m_groups.put( network, tracker );
        }
        else
        {
            // Invalid, make sure we remove from current group
            FavoriteList current = findGroup(network);
            if (null != current)
            {
                removeFromGroup(network, current);
            }
        }

        // We will need to reevaluate whether or not we should still be monitoring
        updateSchedule();
    }

    /**
     * clear() on a DirectionsTracker re-requests directions. A list shared by several tickets is
     * asked repeatedly, but its pending flag turns away repeats while one request is in flight.
     */
    private void refreshAll()
    {
        Session network;
        FavoriteList list;

        Enumeration keys = m_groups.keys();
        while (keys.hasMoreElements())
        {
            // Grab ticket and associated tracker
            network   = (Session)keys.nextElement();
            list = (FavoriteList)m_groups.get(network);
            list.clear();
        }
    }

    private void removeFromGroup( Session in_session, FavoriteList in_list )
    {
        // Remove the favorite and then reset the tracker if it no longer has favorites
        in_list.removeFavorite( in_session );
        // Removing the mapping means findGroup no longer returns this list for the ticket.
        m_groups.remove( in_session );
        if ( !in_list.isEmpty() )
        {
            in_list.reset();
        }
    }

    /**
     * Find favorite subscription for session.
     * @param in_session Session to try to locate a favorite subscription for.
     * @return Subscription pointing to a favorite.
     */
    private FavoriteList findGroup( Session in_session )
    {
        return (FavoriteList)m_groups.get( in_session );
    }

    /**
     * Check to see if the session is near a location position.
     * @param currentLocation Current location to check against another position.
     * @param otherLocation Previous location stored in a favorite.
     * @return True if we are close otherwise false.
     */
    private static boolean isNear( Numeric currentLocation, Numeric otherLocation )
    {
        // We are near a location if we are within range of it.
        double distance = LocationPoint.distanceMeters(
            currentLocation.getLatitude(), currentLocation.getLongitude(),
            otherLocation.getLatitude(), otherLocation.getLongitude());
        // The distance is truncated before comparing: 149.9 m counts as near, 150.3 m does not.
        return (((int)distance < 150));
    }

    /**
     * Update the proximity schedule to account for the most recent ticket data.
     */
    private void updateSchedule()
    {
        // Should we listen to the motion monitor?
        boolean should_run = ( m_active
                            && ( null != m_motion )
                            && ( m_groups.size() > 0 ) );
        // Monitoring runs only while active, with a monitor and at least one grouped ticket.
        // m_monitor keeps listener add and remove paired.
        if ( should_run )
        {
            // If we are not currently monitoring the modes, listen for updates
            if ( !m_monitor )
            {
                // We also need to listen in case of mode changes
                m_motion.addListener( (MotionListener)StringUtil.ref( this ) );
                m_monitor = true;
            }
        }
        else
        {
            // We need to stop monitoring if we are already started or if we have no more
            // tickets to monitor
            if ( m_monitor )
            {
                // We are no longer listening for changes
                m_motion.removeListener( (MotionListener)StringUtil.ref( this ) );
                // Stopping resets mode and level to 0, so the next mode change starts afresh.
                m_mode  = 0;
                m_level = 0;
                m_monitor = false;
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private Session2             m_host;              // Associated session
    private Model               m_tickets;           // The tickets in the host
    private Hashtable           m_groups;            // Group to ticket tracker mapping
    private MotionMonitor       m_motion;            // Monitors the motion state and activity
    private boolean             m_supported;         // Is proximity tracking supported
    private int                 m_level;             // The current level (1-3)
    private boolean             m_active;            // Is this tracker in the active set
    private boolean             m_monitor;           // Are we listening to the motion monitor
    private int                 m_mode;              // The last known mode from the motion monitor
}
