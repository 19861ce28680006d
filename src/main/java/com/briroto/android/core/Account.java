package com.briroto.android.core;

import com.briroto.android.api.Sink;

/**
 * The push notification module: handles push payloads and keeps the refresh requests (bits 1
 * profile, 2 history, 4 linked accounts) that wait for a session.
 */
public interface Account extends Sink
{
    void attach(Session2 session);

    void detach();

    void onConnected(boolean push);

    void onPush(String message);

    void handleNotification(String message);

    void requestRefresh(int flags);

    void clearFlags(int flags);
}
