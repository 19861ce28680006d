package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.common.Observer;
import com.briroto.android.common.Value;
import com.briroto.android.hal.gms.location.FusedLocationClient;
import com.briroto.android.hal.gms.location.GeofenceInfo;

import java.util.List;

/**
 * A single receiver for all geofences. It maps each triggering geofence back to its region by
 * request id.
 */
final class FusedProximityReceiver extends BroadcastReceiver
{
    final FusedProximityProvider m_parent;

    public FusedProximityReceiver(FusedProximityProvider provider)
    {
        m_parent = provider;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Any exception is swallowed, so a malformed broadcast cannot break the receiver.
        try {
            String action = intent.getAction();
            if (action.startsWith("com.briroto.android.hal.proximity.REGION"))
            {
                Observer listener = m_parent.m_listener;
                // Broadcasts are dropped when they carry an error or no listener is set.
                if (null != listener && !FusedLocationClient.hasError(intent))
                {
                    int transition = FusedLocationClient.getTransition(intent);
                    // 1 is entering, 2 is leaving.
                    if (0 != (transition & 3))
                    {
                        // A transition with both bits set passes the mask but equals neither 1 nor
                        // 2, so nothing is dispatched for it.
                        List<GeofenceInfo> geofences = FusedLocationClient.getTriggeringGeofences(intent);
                        for (int i = 0; i < geofences.size(); ++i)
                        {
                            GeofenceInfo geofence = geofences.get(i);
                            String uid = geofence.getRequestId();
                            Value info = (Value)m_parent.m_regions.get(uid);
                            // Ids no longer in m_regions, for example already stopped regions, are
                            // skipped.
                            if (null != info)
                            {
                                if (1 == transition)
                                {
                                    listener.regionEntered(info);
                                }
                                else if (2 == transition)
                                {
                                    listener.regionLeft(info);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Ignore failures while handling the broadcast.
        }
    }
}
