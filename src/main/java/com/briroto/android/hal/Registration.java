package com.briroto.android.hal;

import android.app.PendingIntent;

final class Registration
{
    Registration(AlarmScheduler outer)
    {
        m_owner = outer;
        timeoutMillis = 0L;
        pendingIntent = null;
    }

    public long timeoutMillis;
    public PendingIntent pendingIntent;
    final AlarmScheduler m_owner;
}
