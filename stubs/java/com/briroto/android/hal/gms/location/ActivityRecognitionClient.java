package com.briroto.android.hal.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.briroto.android.hal.gms.common.ConnectionFailureListener;
import com.briroto.android.hal.gms.common.ConnectionListener;

/**
 * Plain stand-in for the Play services activity recognition client: not supported, so it never
 * connects and delivers no updates.
 */
public final class ActivityRecognitionClient
{
    public static boolean isSupported()
    {
        return false;
    }

    public ActivityRecognitionClient(Context context, ConnectionListener callbacks, ConnectionFailureListener failed)
    {
    }

    public void connect()
    {
    }

    public void disconnect()
    {
    }

    public void requestActivityUpdates(long interval, PendingIntent intent)
    {
    }

    public void removeActivityUpdates(PendingIntent intent)
    {
    }
}
