/*
 * Parcelable creator that rebuilds Route objects from a Parcel and allocates Route arrays of a
 * requested length.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator<Route> {
    @Override // android.os.Parcelable.Creator
    public final Route createFromParcel(Parcel pc) {
        // The byte argument only selects the parcel constructor.
        return new Route(pc, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Route[] newArray(int length) {
        return new Route[length];
    }
}
