/*
 * A Binder that gives local clients, through getService, the TrackingLocationService instance it
 * was created with.
 */
package com.garmin.android.obn.client.location;

import android.os.Binder;

public final class LocationServiceBinder extends Binder {

    final TrackingLocationService service;

    public LocationServiceBinder(TrackingLocationService service) {
        this.service = service;
    }

    public final TrackingLocationService getService() {
        return this.service;
    }
}
