/*
 * Rebuilds GarageData objects from a Parcel and allocates typed GarageData arrays, as Android's
 * Parcelable unparcelling requires.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.os.Parcel;
import android.os.Parcelable;

final class GarageDataCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel in) {
        return new GarageData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GarageData[size];
    }
}
