package com.briroto.android.core;

import com.briroto.android.api.Ready;

/**
 * The network state monitor: counts connectivity losses and runs the MOTD sync that checks the
 * server.
 */
public interface InternalReady extends Ready
{
    void attach(Session2 session);

    void startSync(boolean conditional);

    void suspend();

    void onConnectivityChanged(boolean available);

    void stop();

    void stopSync(boolean success);
}
