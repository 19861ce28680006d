package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;

/**
 * An event ListenerSink could not deliver at once (off the scheduler's thread, or raised while
 * dispatching). Run on the scheduler, it hands the event back to its sink, which dispatches it
 * again from there.
 */
final class DeferredEvent implements Runnable
{
    DeferredEvent(Sink sink, Engine source, int sinkID, int eventCode, Object eventData)
    {
        this.sink = sink;
        this.source = source;
        this.sinkID = sinkID;
        this.eventCode = eventCode;
        this.eventData = eventData;
    }

    @Override
    public final void run()
    {
        sink.onEvent(source, sinkID, eventCode, eventData);
    }

    private final Sink sink;
    private final Engine source;
    private final int sinkID;
    private final int eventCode;
    private final Object eventData;
}
