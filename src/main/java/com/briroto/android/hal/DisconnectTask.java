package com.briroto.android.hal;

/**
 * Runs disconnect() on the executor's thread. The main-looper check fails there, so the connection
 * is actually closed.
 */
final class DisconnectTask implements Runnable
{
    DisconnectTask(HttpConnection con)
    {
        connection = con;
    }

    @Override
    public final void run()
    {
        connection.disconnect();
    }

    final HttpConnection connection;
}
