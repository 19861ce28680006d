package com.briroto.android.hal.gms.common;

/**
 * Plain stand-in for the Play services wrapper: told when a client connects or disconnects.
 */
public interface ConnectionListener
{
    void onConnected();

    void onDisconnected();
}
