/*
 * Passes Android location callbacks on to a TrackingLocationService. Every new fix is forwarded
 * unchanged. Provider enabled, disabled and status callbacks reach the service only when the
 * provider name is "gps".
 */
package com.garmin.android.obn.client.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {

    final TrackingLocationService service;

    /**
     * The byte argument is never read; this constructor just delegates to the private one.
     */
    GpsLocationListener(TrackingLocationService service, byte unused) {
        this(service);
    }

    private GpsLocationListener(TrackingLocationService service) {
        this.service = service;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        this.service.onLocationChanged(location);
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        // Calling equals on the constant means a null provider name is filtered out instead of
        // throwing.
        if ("gps".equals(provider)) {
            this.service.onProviderDisabled(provider);
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        if ("gps".equals(provider)) {
            this.service.onProviderEnabled(provider);
        }
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if ("gps".equals(provider)) {
            this.service.onStatusChanged(provider, status, extras);
        }
    }
}
