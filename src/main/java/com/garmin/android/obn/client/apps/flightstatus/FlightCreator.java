/*
 * Rebuilds Flight objects from a Parcel and makes typed Flight arrays for the Parcelable
 * machinery.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.obn.client.location.Place;

final class FlightCreator implements Parcelable.Creator {
    @Override
    public final Object
    createFromParcel(Parcel p) {
        // Each read must follow the exact order and type in which Flight writes its fields: a
        // serialized FlightStatus, a string, six longs, four strings, an int, an Airline, a
        // string, two Places, a byte and an int.
        return new Flight(
                        (FlightStatus)p.readSerializable(),
                        p.readString(),
                        p.readLong(),
                        p.readLong(),
                        p.readLong(),
                        p.readLong(),

                        p.readLong(),
                        p.readLong(),
                        p.readString(),
                        p.readString(),

                        p.readString(),
                        p.readString(),
                        p.readInt(),
                        (Airline)p.readParcelable(
                                        Flight.class.getClassLoader()),

                        p.readString(),
                        (Place)p.readParcelable(
                                        Flight.class.getClassLoader()),
                        (Place)p.readParcelable(
                                        Flight.class.getClassLoader()),
                        (p.readByte() == 1),

                        p.readInt());
    }

    @Override
    public final Object[]
    newArray(int size) {
        return new Flight[size];
    }
}
