/*
 * Parcelable creator that rebuilds ProximityPoint objects from a Parcel and allocates
 * ProximityPoint arrays of a requested length.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

final class ProximityPointCreator implements Parcelable.Creator<ProximityPoint> {
    @Override // android.os.Parcelable.Creator
    public final ProximityPoint createFromParcel(Parcel pc) {
        // The byte argument only selects the parcel constructor.
        return new ProximityPoint(pc, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final ProximityPoint[] newArray(int length) {
        return new ProximityPoint[length];
    }
}
