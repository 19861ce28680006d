package com.garmin.android.obn.client.apps.flightstatus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An airline as the flight service names it; flightCount is -1 when the answer did not say how
 * many flights it has.
 */
public final class Airline implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AirlineCreator();

    public final String code;
    public final String name;
    public final int flightCount;

    public Airline(String code, String name) {
        this(code, name, -1);
    }

    public Airline(String code, String name, int flightCount) {
        this.code = code;
        this.name = name;
        this.flightCount = flightCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as AirlineCreator reads.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(flightCount);
    }
}
