/*
 * Reloads the flight status screen whenever the watched content changes by calling
 * FlightStatusActivity.reload. The Handler is created on the constructing thread, so onChange runs
 * on that thread's looper, which must exist when the observer is built.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.database.ContentObserver;
import android.os.Handler;

final class FlightStatusObserver extends ContentObserver {
    final FlightStatusActivity activity;

    public FlightStatusObserver(FlightStatusActivity activity1) {
        super(new Handler());
        this.activity = activity1;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        FlightStatusActivity.reload(activity);
    }
}
