package com.briroto.android.hal.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.briroto.android.hal.gms.common.ConnectionFailureListener;
import com.briroto.android.hal.gms.common.ConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Plain stand-in for the Play services fused location client: neither fused location nor
 * geofencing is supported, so hal uses LocationManager. A geofence event intent is read from
 * its extras "transition" (1 enter, 2 exit) and "geofence_ids" (String[]); without them the
 * intent counts as an error.
 */
public final class FusedLocationClient
{
    public static boolean isLocationSupported()
    {
        return false;
    }

    public static boolean isGeofencingSupported()
    {
        return false;
    }

    public static boolean hasError(Intent intent)
    {
        return !intent.hasExtra("transition") || !intent.hasExtra("geofence_ids");
    }

    public static int getTransition(Intent intent)
    {
        return intent.getIntExtra("transition", 0);
    }

    public static List<GeofenceInfo> getTriggeringGeofences(Intent intent)
    {
        List<GeofenceInfo> result = new ArrayList<GeofenceInfo>();
        String[] ids = intent.getStringArrayExtra("geofence_ids");
        if (null != ids)
        {
            for (String id : ids)
            {
                result.add(new GeofenceInfo(id, 0, 0, 0));
            }
        }
        return result;
    }

    public FusedLocationClient(Context context, ConnectionListener callbacks, ConnectionFailureListener failed)
    {
    }

    public void connect()
    {
    }

    public void disconnect()
    {
    }

    public void requestLocationUpdates(UpdateRequest request, LocationUpdateListener listener)
    {
    }

    public Location getLastLocation()
    {
        return null;
    }

    public void addGeofences(Vector<GeofenceInfo> geofences, PendingIntent intent, GeofenceAddListener listener)
    {
    }

    public void removeGeofences(Vector<String> ids, GeofenceRemoveListener listener)
    {
    }
}
