package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper that keeps a sink's listeners and dispatches events to them.
 */
public final class ListenerSink implements Item
{
    private String name;
    private SortableVector listeners;
    /**
     * True only while dispatchNow walks the listeners; add and remove calls in that window go to
     * the pending vectors, so the listener vector is not changed mid-walk.
     */
    private boolean dispatching;
    private SortableVector pendingAdds;
    private SortableVector pendingRemoves;

    /**
     * Keyed by the boxed long attribute ID; Hashtable rejects null, so setAttribute with a null
     * value throws NullPointerException.
     */
    private Hashtable attributes;

    public ListenerSink(String pName) {
        // Initialize
        name = pName;
        listeners = new SortableVector();
        dispatching = false;
        pendingAdds = new SortableVector();
        pendingRemoves = new SortableVector();

        attributes = new Hashtable();
    }

    private boolean addListenerCore(Listener pListener)
    {
        // Duplicates are matched by hashCode and then equals across every listener, so adding
        // takes time linear in the listener count.
        int id = pListener.hashCode();
        int len = listeners.size();
        for (int ii = 0; ii < len; ++ii) {
            Listener l = (Listener)listeners.elementAt(ii);
            if ( (l.hashCode() == id) && l.equals(pListener))
            {
                Logger.log(4, "[CommonSink.addListenerCore] Trying to subscribe the same listener " + pListener.toString()
                        + " on " + name);
                return false;
            }
        }

        listeners.addElement(pListener);
        return true;
    }

    /**
     * Adds a listener to receive the events from this Sink.
     * @param pListener The listener to use.
     */
    public final boolean addListener(Listener pListener)
    {
        if (pListener == null) {
            return false;
        }

        if (dispatching)
        {
            // Queued until the current dispatch ends and checked for duplicates only then, so true
            // here does not mean the listener was registered; it also misses the event in
            // progress.
            pendingAdds.addElement(pListener);
        }
        else
        {
            return addListenerCore(pListener);
        }

        return true;
    }

    /**
     * Removes a listener from this Sink.
     * @param pListener The listener to remove.
     */
    public final boolean removeListener(Listener pListener)
    {
        if (pListener == null) {
            return false;

        }

        if (dispatching)
        {
            // Returns true even for a listener that is not registered; the listener still receives
            // the rest of the current event.
            pendingRemoves.addElement(pListener);
        }
        else
        {
            return listeners.removeElement(pListener);
        }

        return true;
    }

    /**
     * Clear all Listeners that are associated with this sink
     */
    public final boolean clearListeners()
    {
        int len;
        if (dispatching) {
            // Queues every current listener; listeners added later in the same dispatch are not in
            // this snapshot and survive.
            len = listeners.size();
            for (int ii = 0; ii < len; ++ii) {
                Listener l = (Listener)listeners.elementAt(ii);
                pendingRemoves.addElement(l);
            }
        } else {
            listeners.removeAllElements();
        }

        return true;
    }

    /**
     * Get the listeners that are associated to this Sink.
     *
     * @return The Listeners attached to this Sink.
     */
    public final ItemList getListeners()
    {
        // Returns the live vector, not a copy; removeAll copies it before removing.
        return listeners;
    }

    /**
     * Delivers an event to all listeners of this Sink. When called off the scheduler's thread or
     * while already dispatching, the event is posted to the scheduler instead.
     */
    public final void dispatch(final Sink sink, final Engine source, final int sinkID, final int eventCode, final Object eventData)
    {
        int len = listeners.size();
        // With no listeners the event is dropped, not posted.
        if ( (len == 0) )
        {
            return;
        }

        // Events raised while the scheduler is not running are posted to it rather than delivered
        // on this thread.
        if ( !source.getScheduler().isRunning() )
        {
            Logger.log(1, "[CommonSink.eventsOccurred] Listener fired event on background "
                    + StringUtil.toStr(sinkID));

            source.getScheduler().post(new DeferredEvent(sink, source, sinkID, eventCode, eventData));
            return;
        }

        // A nested event is posted instead of delivered, so listeners never see one event inside
        // another.
        if (dispatching) {
            Logger.log(1, "[CommonSink.eventsOccurred] Reentrant event was detected on " + name + " listener: "
                    + StringUtil.toStr(sinkID) + " events: "
                    + StringUtil.toStr(eventCode));

            source.getScheduler().post(new DeferredEvent(sink, source, sinkID, eventCode, eventData));
            return;
        }

        dispatchNow(source, sinkID, eventCode, eventData);
    }

    /**
     * Does no thread or reentrancy check; dispatch makes those checks before calling here.
     */
    public final void dispatchNow(final Engine source, final int sinkID, final int eventCode, final Object eventData)
    {
        dispatching = true;

        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            Listener l = (Listener)e.nextElement();

            // Each listener is isolated, so an Exception from one does not stop delivery to the
            // rest.
            try {
                l.onEvent(source, sinkID, eventCode, eventData);
            } catch (Exception ex) {
                Logger.log(1, "[CommonSink.eventsOccurred] " + l.toString() + ".eventsOccurred trown an exception");
            }
        }

        // Cleared before the pending changes are applied, so addListenerCore and removeElement act
        // on the listener vector directly.
        dispatching = false;

        // Adds are applied before removes, so a listener added and then removed during one
        // dispatch ends up unregistered.
        if (pendingAdds.size() > 0) {
            e = pendingAdds.elements();
            while (e.hasMoreElements()) {
                Listener l = (Listener)e.nextElement();
                addListenerCore(l);
            }

            pendingAdds.removeAllElements();
        }

        if (pendingRemoves.size() > 0) {
            e = pendingRemoves.elements();
            while (e.hasMoreElements()) {
                Listener l = (Listener)e.nextElement();
                listeners.removeElement(l);
            }

            pendingRemoves.removeAllElements();
        }
    }

    /**
     * Set this Sink's Attribute data.
     *
     * @param type Attribute identifier
     * @param value The value to assign to the attribute.
     */
    public final void setAttribute(long type, Object value)
    {
        // The long key is autoboxed to Long; a later call with the same type replaces the value.
        attributes.put(type, value);
    }

    /**
     * Removes all listeners from the given sink.
     *
     * @param source The sink to clear.
     */
    public static void removeAll(Sink source) {

        ItemList e = source.getListeners().copy();// copy, since removing modifies the listener collection

        int len = e.size();
        for(int ii = 0 ; ii < len ; ++ii) {
            Listener l = (Listener) e.get(ii);
            // Goes through the sink's own removeListener rather than changing the vector directly.
            source.removeListener(l);
        }
    }

}
