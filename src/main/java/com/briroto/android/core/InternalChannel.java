/*
 * The channel as the core drives it, and also a Receiver of location and state changes and an
 * Observer of region events. It adds session binding, a running flag, start, stop, reset and
 * region Values.
 */
package com.briroto.android.core;

import com.briroto.android.api.Channel;
import com.briroto.android.common.Controller;
import com.briroto.android.common.Observer;
import com.briroto.android.common.Receiver;
import com.briroto.android.common.Value;

public interface InternalChannel extends Channel, Receiver, Observer
{
    void setSession(Session2 session);

    void setRunning(boolean state);

    void addValue(Value value);

    void reset();

    void removeValue(Value value);

    void start();

    void stop();

    Controller getController();
}
