package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Model;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.json.Json;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;

/**
 * DiagnosticsReporter
 */
final class DiagnosticsReporter implements Listener, BatchListener, Messenger
{
    /**
     * Collects diagnostic records per ticket, persists them in a store keyed "diag_v2" and uploads
     * them in batches. m_cachedState holds records not yet sent; m_pendingState holds those in the
     * current upload.
     */
    public DiagnosticsReporter()
    {
        // Initialize
        m_diagnosticsCache = new Store();
        m_session = null;
    }

    ///// Messenger Members ///////////////////////////////////////////////////////////////

    @Override
    public void register( Engine in_engine )
    {
        // Save session
        m_session = (Session2)in_engine;

        // Create properties store using 'diag_v2' as the key
        m_diagnosticsCache.open( m_session.getPlatform(),
                                 m_session.getViewerId(),
                                 StringUtil.text( "diag_v2" ) );

        // Listen for updates
        m_session.addListener( (Listener)StringUtil.ref( this ) );
        // Records saved before the last shutdown are loaded below, so they are uploaded once the
        // session allows it. Batch (type 5) events come from the network monitor.
        m_session.getReady().addListener( (Listener)StringUtil.ref( this ) );

        // Load up our state from cache and then save it in case we need to flush.
        m_cachedState = buildState();
    }

    ///// Messenger Members ///////////////////////////////////////////////////////////////

    @Override
    public void flush()
    {
        // Stop receiving updates
        m_session.getReady().removeListener( (Listener)StringUtil.ref( this ) );
        // m_session must stay set until both listeners are removed through it. Once it is null,
        // queueRequest records nothing.
        m_session.removeListener( (Listener)StringUtil.ref( this ) );

        // Clear out our state cache
        m_cachedState = null;

        // Be sure to close our properties store
        m_diagnosticsCache.close();
        m_session = null;
    }

    ///// Messenger Members ///////////////////////////////////////////////////////////////

    @Override
    public void remove( String in_event )
    {
        // Send up diags with the specified message encoded in the event key.  If
        // called without a ticket, diagnostics apply to all valid tickets.
        if ( !StringUtil.isEmpty( in_event ) )
        {
            // The event name alone is the payload: an empty map that queueRequest fills with the
            // "e" key.
            Properties n_value = new Value( 2 );
            queueRequest( null, in_event, n_value );
        }
    }

    /**
     * Records with an empty key or value are dropped without notice.
     */
    @Override
    public void update( String in_event, String in_key, String in_value )
    {
        // Send up diags with the specified key/value pair embedded in the event, key and value
        // are simplified to be single-depth elements.
        if ( !StringUtil.isEmpty( in_key ) && !StringUtil.isEmpty( in_value ) )
        {
            Properties n_diag = new Value( 2 );
            n_diag.putString( in_key, in_value );

            // Send up the diagnostics
            queueRequest( null, in_event, n_diag );
        }
    }

    /**
     * in_properties is not checked here. queueRequest rejects a null or wrong-typed payload and
     * writes the "e" key into the caller's object.
     */
    @Override
    public void setCallback( String in_event, Properties in_properties )
    {
        // Send up diags with the specified message encoded in the event key, along with the
        // provided properties object. If called without a ticket, diagnostics apply to all
        // valid tickets.
        queueRequest( null, in_event, in_properties );
    }

    /**
     * Same as update, but it targets one ticket rather than every valid one.
     */
    @Override
    public void queueRequestWith( Ticket in_ticket, String in_event, String in_key, String in_value )
    {
        // Send up diags with the specified key/value pair embedded in the event, key and value
        // are simplified to be single-depth elements.
        if ( !StringUtil.isEmpty( in_key ) && !StringUtil.isEmpty( in_value ) )
        {
            Properties n_diag = new Value( 2 );
            n_diag.putString( in_key, in_value );

            // Send up the diagnostics
            queueRequest( in_ticket, in_event, n_diag );
        }
    }

    /**
     * The payload must be of the map type that Value( 2 ) creates. It is changed in place, and the
     * same object is shared by the record of every ticket it goes to.
     */
    @Override
    public void queueRequest( Ticket in_ticket, String in_event, Properties in_payload )
    {
        // Don't allow diagnostics to be appended to non-existent sessions or
        // using invalid payload data.
        if ( StringUtil.isEmpty( in_event )
          || ( null == in_payload )
          || ( 2 != in_payload.getType() )
          || ( null == m_session ) )
        {
            return;
        }

        // Add the event id to the payload.
        in_payload.putString( StringUtil.text( "e" ), in_event );

        // Chain off to the appropriate implementation based on whether or not a
        // specific ticket has been specified.
        if ( null != in_ticket )
        {
            // Set specified callback
            updateTicketDiagnostics( in_ticket, in_payload );
        }
        else
        {
            // SPECIAL CASE: Check to see validity of current ticket set.  If invalid, do not save diagnostics.
            Model model = m_session.getModel();
            ItemList tickets = model.getTickets();
            int count     = tickets.size();
            // Skips invalid tickets, so every valid ticket gets a record.
            for ( int ii = 0; ii < count; ++ii )
            {
                // Grab the nth ticket
                Ticket ticket = (Ticket)tickets.at( ii );
                if ( !ticket.isEnabled() )
                {
                    continue;
                }

                // Set state on the specified ticket
                updateTicketDiagnostics( ticket, in_payload );
            }
        }
    }

    /**
     * Discards the in-flight marker and rereads the store. The store holds pending and cached
     * records merged by flushState, so in-flight records are not lost.
     */
    @Override
    public void setToken( String in_event )
    {
        // Grab most up to date copy of diagnostics cache.
        m_cachedState = buildState();

        // Clear out pending (in-flight) request.
        m_pendingState = null;
    }

    ///// BatchListener Members ///////////////////////////////////////////////////////////

    @Override
    public void onSucceeded( SortableVector in_requests )
    {
        // Done with this batch
        m_pendingState = null;

        // Try to flush state again
        flushState();
    }

    /**
     * Reloading from the store brings back the failed batch, because flushState persisted it
     * together with newer records. The failed records are sent again with the next upload.
     */
    @Override
    public void onFailed( SortableVector in_requests )
    {
        // Grab most up to date copy of diagnostics cache.
        m_cachedState = buildState();

        // Clear out pending (in-flight) request.
        m_pendingState = null;
    }

    ///// Listener Members ////////////////////////////////////////////////////////////////

    @Override
    public void onEvent( Engine in_source, int in_eventType, int in_eventMask, Object in_eventData )
    {
        // Check what event occurred
        if ( 1 == in_eventType )
        {
            // Type 1 without bit 0x8 only manages listeners and returns. With bit 0x8 it falls
            // through to the upload check below, as do type 5 events with bit 0x2 or 0x20.
            if ( ( in_eventMask & 0x8 ) == 0 )
            {
                // Record that the "platform" has now been started
                if ( ( in_eventMask & 0x80 ) != 0 )
                {
                    // Update the "platform.state"
                    update( StringUtil.text( "platform" ),
                            StringUtil.text( "state" ),
                            StringUtil.text( "started" ) );

                    // Listen for changes on all the session's tickets
                    in_source.getModel().replayTickets( (Listener)StringUtil.ref( this ) );
                }
                else if ( ( in_eventMask & 0x20000 ) != 0 )
                {
                    // When tickets are added to the session listen for updates
                    ((Ticket)in_eventData).addListener( (Listener)StringUtil.ref( this ) );
                }
                else if ( ( in_eventMask & 0x40000 ) != 0 )
                {
                    // When a ticket is removed, stop listening for updates
                    ((Ticket)in_eventData).removeListener( (Listener)StringUtil.ref( this ) );
                }
                return;
            }
        }
        else if ( 4 == in_eventType )
        {
            // Type 4 events never reach the upload check.
            if ( ( in_eventMask & 0x3 ) != 0 )
            {
                // Hand the ticket to the poller
                Ticket ticket = (Ticket)in_eventData;
                PollHandler pollHandler = (PollHandler)m_session.getFilter();
                pollHandler.setCallback( ticket );

                // Send up diags that the ticket has expired
                if ( ( in_eventMask & 0x2 ) != 0 )
                {
                    queueRequestWith( ticket, StringUtil.text( "ticket" ),
                                              StringUtil.text( "state"  ),
                                              StringUtil.text( "expired" ) );
                }
            }
            return;
        }
        else if ( ( 5 != in_eventType ) || ( ( ( in_eventMask & 0x2 ) == 0 ) && ( ( in_eventMask & 0x20 ) == 0 ) ) )
        {
            // Other events ignored
            return;
        }

        // Only push up diagnostics when the session is in a state that allows it
        if ( ( 3                                                  == m_session.getRequestConfig().getState() ) &&
             ( ((InternalModel)m_session.getModel()).isActive()   == true                           ) &&
             ( m_session.getStatus().isActive()                   == false                          ) &&
             ( m_session.getFilter().isEnabled()                 == true                           ) &&
             ( m_pendingState                                     == null                           ) &&
             ( m_cachedState.size()                               != 0                              ) )
        {
            // Create the pending state data structure
            m_pendingState = new Value( 2 );

            // Preallocate (high) chunk of diag updates
            SortableVector requests = new SortableVector( m_cachedState.size() );

            // Grab the current time.
            long now = m_session.getTime();

            // Kick start the poller.
            ((PollHandler)m_session.getFilter()).refresh();
            String eventId;
            Properties crumbs;

            // Now, copy the diagnostics object for each ticket in flight, up to 256 elements.
            Enumeration keys = m_cachedState.keys();
            // m_cachedState is replaced after this loop, so records for tickets skipped below are
            // dropped rather than carried over.
            while ( keys.hasMoreElements() )
            {
                // Not interested if the ticket has expired for more than 48 hours or is not
                // enabled.
                eventId = (String)keys.nextElement();
                Ticket ticket = m_session.getModel().findTicket( eventId );
                // 172800000 ms is 48 hours. A ticket that expired at time T is still uploaded
                // until T plus 48 hours.
                if ( ( null == ticket ) ||
                     ( !ticket.isEnabled() ) ||
                     ( ( now > ( ticket.getExpiresAt() + 172800000L ) ) ) )
                {
                    continue;
                }

                // crumbs is the same list object that m_cachedState holds, so trimming changes the
                // cached copy too.
                crumbs = (Properties)m_cachedState.getValue( eventId );

                // Drain queue from highest index to lowest.  Logic is a bit
                // strange since we are deleting from current item.  Note the
                // order of the for is designed so that we recalculate the
                // array size once.
                boolean trimmed = false;
                // Keeps the first 256 records and drops those at the end, which were added most
                // recently. A list of 300 loses indices 299 down to 256.
                for ( int jj = crumbs.size(); jj > 256; --jj )
                {
                    trimmed = true;
                    crumbs.removeAt( jj - 1 );
                }

                // If the list was trimmed, add a record noting such.
                if ( trimmed )
                {
                    // The truncation note goes through updateTicketDiagnostics, which appends to
                    // this ticket's cached list and persists the state.
                    queueRequestWith( ticket, StringUtil.text( "diagnostics" ),
                                              StringUtil.text( "state"       ),
                                              StringUtil.text( "truncated"   ) );
                }

                // We now have a valid diagnostics queue to send up.  Create
                // a state transition request and add into session routes.
                requests.addElement( new AppendDiagnosticsRequest( m_session, eventId, crumbs ) );

                // We also need to move this data into the pending cache.
                m_pendingState.put( eventId, crumbs );
                m_cachedState.remove( eventId );
            }

            // In any case, allocate a new cached state item.
            m_cachedState = new Value( 2 );

            // Did we create any requests?
            if ( requests.size() > 0 )
            {
                // The task reports back through onSucceeded or onFailed. Both clear m_pendingState
                // so the next upload can start.
                m_session.getRoutes().enqueue( new DiagnosticsUploadTask( m_session, (BatchListener)StringUtil.ref( this ), requests ) );
            }
            else
            {
                // If no requests were created, need to make sure we don't hang onto
                // a pending state item.
                m_pendingState = null;
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Private Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateTicketDiagnostics( Ticket in_ticket, Properties in_values )
    {
        // Is the container enabled?
        if ( ((InternalModel)m_session.getModel()).isActive() )
        {
            // Cache the diagnostic data for this ticket (if possible)
            String eventId = ((Session)in_ticket).getId();
            // A record is dropped when the ticket container is disabled, the ticket has no id, or
            // the ticket itself is disabled.
            if ( !StringUtil.isEmpty( eventId ) )
            {
                // SPECIAL CASE: Check to see validity of current ticket.  If invalid, do not save diagnostics.
                if ( in_ticket.isEnabled() )
                {
                    // Check to see if state is already being cached
                    Properties crumbs = m_cachedState.getValue( eventId );
                    // The first record for a ticket creates its list; later records are appended
                    // in arrival order.
                    if ( crumbs == null )
                    {
                        // We need to preallocate a transition list for the ticket
                        crumbs = new Value( 1 );
                        m_cachedState.put( eventId, crumbs );
                    }

                    // Add timestamp that is constrained to the ticket's expiration time.
                    // (i.e. can't be later than that time)
                    long now = m_session.getTime();
                    // At time 5000 with expiry 4000, the record is stamped 4000.
                    now = Math.min( now, in_ticket.getExpiresAt() );

                    // Record state transition
                    Properties entry = new Value( 2 );
                    entry.putLong( StringUtil.text( "t" ), now );
    
                    // Add the process id field to the diagnostics record
                    entry.putLong( StringUtil.text( "pid" ), 42L );
    
                    // Add in the category for the record
                    entry.putString( StringUtil.text( "n" ), StringUtil.text( "diag" ) );
    
                    // And the payload
                    entry.put( StringUtil.text( "v" ), in_values );
    
                    // Add the state transition record to the event list
                    crumbs.add( entry );
    
                    // Update our cached state
                    flushState();
                }
            }
        }
    }

    /**
     * Returns the stored state, or an empty map when the store has nothing; never null.
     */
    private Properties buildState()
    {
        // Grab the contents of our properties store
        Properties cache = m_diagnosticsCache.load();
        if ( null == cache )
        {
            // Cache is empty, create a new container.
            cache = new Value( 2 );
        }

        // And return it to caller
        persistState( cache );
        return cache;
    }

    /**
     * Persists everything that may still need sending: pending records first, then cached ones,
     * merged per ticket so stored order follows recording order.
     */
    private void flushState()
    {
        // If a request is in flight, grab the last known state and merge
        // that in manually.
        Properties state;
        if ( null == m_pendingState )
        {
            // Avoid needless work
            state = m_cachedState;
        }
        else
        {
            // Merge desired lists and maps
            state = new Value( 2 );

            // Bring everything in pendingState into state
            String eventId;
            Enumeration keys = m_pendingState.keys();
            while ( keys.hasMoreElements() )
            {
                eventId = (String)keys.nextElement();
                // Copies of the pending lists go into state, so appending cached items below
                // leaves the in-flight lists as they are.
                state.put( eventId, ((Properties)m_pendingState.getValue( eventId )).copy() );
            }

            // See if any items in cachedState should be added into state
            Properties lhs, rhs;
            keys = m_cachedState.keys();
            while ( keys.hasMoreElements() )
            {
                // Grab right hand side (staged) and check for extant left hand side property
                eventId = (String)keys.nextElement();
                lhs = (Properties)state.getValue( eventId );
                rhs = (Properties)m_cachedState.getValue( eventId );

                // If no LHS object, just add the RHS
                if ( null == lhs )
                {
                    // As long as there is no lhs, add rhs
                    state.put( eventId, rhs );
                }
                else
                {
                    // Append rhs array to lhs array
                    int count = rhs.size();
                    for ( int ii = 0; ii < count; ++ii )
                    {
                        lhs.add( rhs.getItem( ii ) );
                    }
                }
            }

        }

        // The only time that (cachedState == state) is if there was no pendingState
        if ( null != state )
        {
            // Flush results to properties store
            persistState( state );
            m_diagnosticsCache.save( state );
        }
    }

    private static void persistState( Properties in_state )
    {
        // Only writes the state to the log as JSON at logger level 2 or below; nothing is stored
        // here.
        if ( Logger.getLevel() <= 2 )
        {
            Logger.log( 2, Json.stringify( in_state ) );
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private Store m_diagnosticsCache;       // Diagnostic data persistent cache

    private Session2   m_session;            // Associated session

    /**
     * Null between flush and the next register.
     */
    private Properties m_cachedState;        // Diagnostic data waiting to be written
    /**
     * Non-null while an upload is in flight; a new upload starts only when it is null.
     */
    private Properties m_pendingState;       // Diagnostic data in flight
}
