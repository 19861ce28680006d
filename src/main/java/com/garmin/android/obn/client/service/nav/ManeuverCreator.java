/*
 * Parcelable creator that rebuilds each Maneuver through its Parcel constructor and allocates
 * Maneuver arrays of the requested size.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

final class ManeuverCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Maneuver(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Maneuver[size];
    }
}
