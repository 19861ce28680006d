/*
 * Location listener that hands each fix it receives to a blocking queue for a waiting consumer, as
 * SingleShotTask does. Its provider and status callbacks only log when Config.DEBUG is set.
 * Separate instances, one per provider, can share a queue, so the consumer takes whichever fix
 * arrives first.
 */
package com.garmin.android.obn.client.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Config;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

final class QueueingLocationListener implements LocationListener
{
    private BlockingQueue queue;

    public QueueingLocationListener(BlockingQueue queue)
    {
        this.queue = queue;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        if (Config.DEBUG)
        {
            Log.d("SingleShotLocMgr", "A single shot location received: "
                    + location.toString());
        }
        try
        {
            // put waits while the queue is full; with SingleShotTask's one-slot queue, a later fix
            // waits until the first one is taken.
            queue.put(location);
        }
        catch (InterruptedException e)
        {
            // On interrupt the fix is dropped; this message is logged even when debug is off.
            Log.d("SingleShotLocMgr", "Put location into queue was interrupted!");
        }
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
        if (Config.DEBUG)
        {
            Log.d("SingleShotLocMgr", "LocationProvider (" + provider + ") is disabled.");
        }
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
        if (Config.DEBUG)
        {
            Log.d("SingleShotLocMgr", "LocationProvider (" + provider + ") is enabled.");
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
        if (Config.DEBUG)
        {
            Log.d("SingleShotLocMgr", "LocationProvider (" + provider
                    + ") status changed to " + status);
        }
    }
}
