package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.StringUtil;

/**
 * Sink which keeps a list of listeners and forwards dispatched events to them.
 */
final class EventForwarder implements Sink
{
    /**
     * List of listeners
     */
    private ListenerSink events = new ListenerSink(StringUtil.tag("Event"));


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean addListener(Listener i)
    {
        // Adds, removes and dispatches all go through this one ListenerSink, so they share a
        // single listener list.
        return events.addListener(i);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean removeListener(Listener i)
    {
        return events.removeListener(i);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final ItemList getListeners()
    {
        return events.getListeners();
    }


    /**
     * Dispatches an event to the listeners.
     *
     * @param k           The engine object that should be notified of the event
     * @param parentChild Event category
     * @param info        Event flags
     * @param object      An arbitrary data object
     */
    @Override
    public final void onEvent(Engine k, int parentChild, int info, Object object)
    {
        // With an engine, the event is sent on behalf of this sink.
        if( k != null ) {
            // The result of wrap is cast to Sink, so it must be a Sink or this throws
            // ClassCastException.
            events.dispatch((Sink)StringUtil.wrap(this), k, parentChild, info, object);
        } else {
            // Without an engine there is no source sink, and listeners receive a null engine.
            events.dispatchNow(k, parentChild, info, object);
        }
    }


    /**
     * {@inheritDoc}
     *
     * @param data An arbitrary data object
     */
    @Override
    public final void putAttribute(long when, Object data)
    {
        events.setAttribute(when, data);
    }

}
