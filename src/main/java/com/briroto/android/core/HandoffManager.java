package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Reader;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**@hide*/
final class HandoffManager implements InternalStorage
{
    @Override
    public final Reader getHandler()
    {
        return handler;
    }

// MapGestureCallbacks

    @Override
    public final void attach(Session2 engine)
    {
        this.engine = engine;
        // Starts every registered provider with the new engine, including the default provider
        // that the constructor adds.
        Enumeration handlerNames = handlers.keys();
        while (handlerNames.hasMoreElements()) {
            String name = (String)handlerNames.nextElement();
            InternalReader provider = (InternalReader)handlers.get(name);
            provider.start(this.engine);
        }
    }

    @Override
    public final void stop()
    {
        if (null != handler) {
            handler.stop();
            handler = null;
        }
        // Clearing the engine means a later setHandler dispatches its event with a null engine.
        engine = null;
    }

    @Override
    public final void setActive(boolean isActive)
    {
        if (null != handler) {
            handler.setActive(isActive);
        }
    }

    @Override
    public final void setHandler(InternalReader h)
    {
        // update handler and dispatch event
        if (h != handler) {
            handler = h;
            // Clearing the handler reports state 4 and assigning one reports state 1. Setting the
            // same handler again dispatches nothing.
            int state = (null == handler) ? 4 : 1;
            onEvent(engine, 12, state, handler);
        }
    }

// Listeners

    @Override
    public final boolean addListener(Listener listener)
    {
        return dispatcher.addListener(listener);
    }

    @Override
    public final boolean removeListener(Listener listener)
    {
        return dispatcher.removeListener(listener);
    }

    @Override
    public final ItemList getListeners()
    {
        return dispatcher.getListeners();
    }

    @Override
    public final void onEvent(Engine engine, int type, int state, Object data)
    {
        dispatcher.dispatch((Sink)StringUtil.identity(this), engine, type, state, data);
    }

    @Override
    public final void putAttribute(long delay, Object data)
    {
        dispatcher.setAttribute(delay, data);
    }

// Fields

    private Session2 engine;
    private ListenerSink dispatcher = new ListenerSink(StringUtil.key("Handoff"));
    private Hashtable handlers = new Hashtable();
    private InternalReader handler;

    public HandoffManager()
    {
            // Providers are keyed by provider name, so a second provider with the same name
            // replaces this one.
            InternalReader provider = new GogoService();
            handlers.put(provider.getProviderName(), provider);
    }

}
