package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.hal.gms.location.FusedLocationClient;
import com.briroto.android.hal.gms.location.GeofenceInfo;

import java.util.List;

public class ProximityReceiver extends BroadcastReceiver
{
    public ProximityReceiver()
    {
        com.briroto.android.hal.geo.loader.Loader.load();
    }

    @Override
    public void onReceive(Context context,Intent intent)
    {
        try
        {
            // Handle only proximity events if the engine is not already running
            if ("com.briroto.android.hal.proximity.REGION".equals(intent.getAction()) && (null == BrirotoService.briroto))
            {
                // Check for errors
                if (!FusedLocationClient.hasError(intent))
                {
                    // Get the transition type
                    int transition = FusedLocationClient.getTransition(intent);
                    if ((transition & 3) != 0)
                    {
                        // Rebroadcast each region event
                        List ids = FusedLocationClient.getTriggeringGeofences(intent);
                        for (int index=0; index<ids.size(); ++index)
                        {
                            // Resend to the app
                            String identifier = ((GeofenceInfo)ids.get(index)).getRequestId();
                            int enter_exit = (1 == transition) ? 1 : 2;
                            Intent forward = new Intent("com.briroto.android.app.proximity.REGION");
                            forward.setPackage(context.getPackageName());
                            forward.putExtra("region_id",identifier);
                            forward.putExtra("transition",enter_exit);
                            context.sendBroadcast(forward);
                        }
                    }
                }
            }
        }
        catch (Throwable t) { }
    }
}
