package com.briroto.android.hal;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.briroto.android.core.Logger;

final class GpsListener implements LocationListener
{
    GpsListener(LocationProvider prov)
    {
        provider = prov;
        started = false;
    }

    protected final boolean start(LocationManager manager, long minTime, float minDistance)
    {
        // Register for GPS location updates
        try
        {
            if (!started)
            {
                started = true;
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
            }
        }
        catch (Throwable ex)
        {
            started = false;
            Logger.logException(ex, false);
        }
        return started;
    }

    protected final void stop(LocationManager manager)
    {
        if (started)
        {
            // Deregister from location updates
            try
            {
                manager.removeUpdates(GpsListener.this);
                Logger.log(3, "[ProviderGps::stop] Updates removed");
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
            started = false;
            // Written directly, so no stateChanged event is sent and the guard against going from
            // 3 to 1 is skipped.
            provider.gpsState = 1;
        }

        // Reset timer
        provider.stopGpsTimer();
        provider.gpsFixed = false;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        try
        {
            if ((null != location) && provider.handleLocation(location))
            {
                provider.setGpsState(3);
                provider.stopGpsTimer();
                provider.gpsFixed = true;
                provider.stopNetwork();
            }
        }
        catch (Throwable ex)
        {
            Logger.logException(ex, false);
        }
    }

    @Override
    public final void onProviderDisabled(String providerName)
    {
        Logger.log(3, "[ProviderGps::onProviderDisabled] - " + providerName);
        if (started)
        {
            provider.startGpsTimer();
        }
        provider.setGpsState(2);
    }

    @Override
    public final void onProviderEnabled(String providerName)
    {
        Logger.log(3, "[ProviderGps::onProviderEnabled] - " + providerName);
        provider.setGpsState(1);
    }

    @Override
    public final void onStatusChanged(
        String providerName,
        int status,
        Bundle extras)
    {
        // Status values follow LocationProvider: 0 is OUT_OF_SERVICE, 1 is
        // TEMPORARILY_UNAVAILABLE, 2 is AVAILABLE.
        if (0 == status)
        {
            Logger.log(3, "[ProviderGps::onStatusChanged] - OUT_OF_SERVICE, " + providerName);
            provider.setGpsState(4);
        }
        else if (1 == status)
        {
            Logger.log(3, "[ProviderGps::onStatusChanged] - TEMPORARILY_UNAVAILABLE, " + providerName);
            provider.setGpsState(4);
        }
        else if (2 == status)
        {
            Logger.log(3, "[ProviderGps::onStatusChanged] - AVAILABLE, " + providerName);
            // Setting 1 cannot undo state 3, so an AVAILABLE status after a fix keeps state 3.
            provider.setGpsState(1);
        }
        else
        {
            Logger.log(3, "[ProviderGps::onStatusChanged] - UNKNOWN(" + status + "), " + providerName);
        }

        // If location provider becomes unavailable, start idle timer
        if (2 != status)
        {
            Logger.log(3, "[ProviderGps::onStatusChanged] Not AVAILABLE");
            if (started)
            {
                provider.startGpsTimer();
            }
        }
    }

    final LocationProvider provider;
    protected boolean started;

}
