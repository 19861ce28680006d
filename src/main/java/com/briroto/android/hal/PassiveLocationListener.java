package com.briroto.android.hal;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.briroto.android.core.Logger;

/**
 * Receives fixes from the passive provider, which only delivers locations that other requests on
 * the device already produce. Each non-null fix is forwarded to the owning LocationProvider.
 */
final class PassiveLocationListener implements LocationListener {
    protected boolean listening;

    private PassiveLocationListener(LocationProvider parent) {
        this.provider = parent;
        this.listening = false;
    }

    PassiveLocationListener(LocationProvider parent, byte unused) {
        this(parent);
    }

    /**
     * Returns true when already listening or when registration succeeded. A repeated call while
     * listening does not register twice.
     */
    protected final boolean startListening(LocationManager lm) {
        // Start listening for passive location events.
        try {
            if (!this.listening) {
                // Start listening.
                this.listening = true;

                // Listening for passive events.
                lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0, this);
            }
        }
        catch (Throwable t) {
            // Clearing the flag on failure lets a later call retry the registration instead of
            // reporting success.
            this.listening = false;

            Logger.logException(t, false);
        }
        return this.listening;
    }

    protected final void stopListening(LocationManager lm) {
        // Only unregisters when registered. The flag is cleared even if removeUpdates throws, so a
        // later startListening registers again.
        if (this.listening) {
            // Stop listening for events.
            try {
                lm.removeUpdates(this);
            }
            catch (Throwable t) {
                Logger.logException(t, false);
            }
            this.listening = false;
        }
    }

    /**
     * Fires when the location changes.
     */
    public final void onLocationChanged(Location location) {
        // Null fixes are dropped. Exceptions from handleLocation are logged here so they do not
        // escape into the LocationManager callback.
        if (null != location) {
            try {
                provider.handleLocation(location);
            }
            catch (Throwable t) {
                Logger.logException(t, false);
            }
        }
    }

    /**
     * Fires when the provider is disabled.
     */
    public final void onProviderDisabled(String provider) {
        Logger.log(3, "[ProviderPassive::onProviderDisabled] - " + provider);
    }

    /**
     * Fires when the provider is enabled.
     */
    public final void onProviderEnabled(String provider) {
        Logger.log(3, "[ProviderPassive::onProviderEnabled] - " + provider);
    }

    /**
     * Fires when the provider status changes.
     */
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if (android.location.LocationProvider.OUT_OF_SERVICE == status) {
            Logger.log(3, "[ProviderPassive::onStatusChanged] - OUT_OF_SERVICE, " + provider);
        }
        else if (android.location.LocationProvider.TEMPORARILY_UNAVAILABLE == status) {
            Logger.log(3, "[ProviderPassive::onStatusChanged] - TEMPORARILY_UNAVAILABLE, " + provider);
        }
        else if (android.location.LocationProvider.AVAILABLE == status) {
            Logger.log(3, "[ProviderPassive::onStatusChanged] - AVAILABLE, " + provider);
        }
        else {
            Logger.log(3, "[ProviderPassive::onStatusChanged] - UNKNOWN(" + status + "), " + provider);
        }
    }

    final LocationProvider provider;
}
