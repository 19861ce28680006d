package com.briroto.android.hal;

import com.briroto.android.core.Logger;

final class GpsIdleTimer implements Runnable
{
    GpsIdleTimer(LocationProvider prov)
    {
        provider = prov;
    }

    @Override
    public final void run()
    {
        Logger.log(1, "[GpsIdleTimer] Location timer fired");
        // Cleared first so startGpsTimer() can schedule a new timer.
        provider.gpsTimer = null;

        // Clear the fix flag and restart network updates
        provider.gpsFixed = false;
        // Resumes network updates after 10 s without a usable GPS fix.
        provider.startNetwork();
    }

    final LocationProvider provider;
}
