package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.common.Item;

/**
 * Forwards a fixed event to a listener.
 */
final class ListenerForwarder implements ResultListener
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Forwards the event to the listener.
     * @param listener Listener to push the event toward.
     */
    public ListenerForwarder( Listener listener )
    {
        // Initialize
        m_listener     = listener;
        // Event type, mask and null payload are fixed. Every subscribe call delivers this same
        // event, with the given engine as the source.
        m_eventType    = 9;
        m_eventMask    = 32;
        m_eventPayload = null;
    }

    ///// ResultListener Members //////////////////////////////////////////////////////////

    @Override
    public final void subscribe( Engine in_source )
    {
        // Push the event to the listener
        m_listener.onEvent( in_source, m_eventType, m_eventMask, m_eventPayload );
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private Listener    m_listener;                 // Listener to push result up to
    private int         m_eventType;                // Event type
    private int         m_eventMask;                // Type of event which occurred
    private Item m_eventPayload;             // Payload
}
