package com.briroto.android.hal;

import android.app.PendingIntent;

final class Registration
{
    Registration(ActivityRecognitionMonitor outer)
    {
        m_owner = outer;
        timeoutMillis = 0L;
        pendingIntent = null;
    }

    public long timeoutMillis;
    public PendingIntent pendingIntent;
    final ActivityRecognitionMonitor m_owner;
}
