package com.briroto.android.core;

import com.briroto.android.api.Sink;

/**
 * This interface defines a simple Sink.
 */
public interface InternalSink extends Sink
{
    /**
     * Adds reset and setSession to the Sink members.
     */
    void reset();

    void setSession(Session2 engine);
}
