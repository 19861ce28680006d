/*
 * Rebuilds Airline objects from a Parcel and makes typed Airline arrays for the Parcelable
 * machinery.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.os.Parcel;
import android.os.Parcelable;

final class AirlineCreator implements Parcelable.Creator {
    @Override
    public final Object
    createFromParcel(Parcel source) {
        // The two string reads and the int read must match the order in which Airline values are
        // written to the parcel.
        return new Airline(source.readString(), source.readString(),
                        source.readInt());
    }

    @Override
    public final Object[]
    newArray(int size) {
        return new Airline[size];
    }
}
