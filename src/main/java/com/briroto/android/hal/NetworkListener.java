package com.briroto.android.hal;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.briroto.android.core.Logger;

final class NetworkListener implements LocationListener
{
    protected NetworkListener(LocationProvider prov)
    {
        provider = prov;
        started = false;
    }

    protected final boolean start(LocationManager manager)
    {
        // Register for network location updates
        try
        {
            if (!started)
            {
                started = true;
                // 0 ms and 0 m request every update the provider delivers.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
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
                manager.removeUpdates(NetworkListener.this);
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
            started = false;
            // Written directly, without updateState(), so the combined state is not recalculated
            // here.
            provider.networkState = 1;
        }
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        try
        {
            if ((null != location) && provider.handleLocation(location))
            {
                // Only accepted fixes raise the network sub-state to 3.
                provider.setNetworkState(3);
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
        Logger.log(3, "[ProviderNetwork::onProviderDisabled] - " + providerName);
        provider.setNetworkState(2);
    }

    @Override
    public final void onProviderEnabled(String providerName)
    {
        Logger.log(3, "[ProviderNetwork::onProviderEnabled] - " + providerName);
        provider.setNetworkState(1);
    }

    @Override
    public final void onStatusChanged(
        String providerName,
        int status,
        Bundle extras)
    {
        if (0 == status)
        {
            Logger.log(3, "[ProviderNetwork::onStatusChanged] - OUT_OF_SERVICE, " + providerName);
            provider.setNetworkState(4);
        }
        else if (1 == status)
        {
            Logger.log(3, "[ProviderNetwork::onStatusChanged] - TEMPORARILY_UNAVAILABLE, " + providerName);
            provider.setNetworkState(4);
        }
        else if (2 == status)
        {
            Logger.log(3, "[ProviderNetwork::onStatusChanged] - AVAILABLE, " + providerName);
            // Setting 1 cannot undo state 3, so an AVAILABLE status after a fix keeps state 3.
            provider.setNetworkState(1);
        }
        else
        {
            Logger.log(3, "[ProviderNetwork::onStatusChanged] - UNKNOWN(" + status + "), " + providerName);
        }
    }

    final LocationProvider provider;
    protected boolean started;

}
