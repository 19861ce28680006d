/*
 * Rebuilds a TransitStop through its Parcel constructor and creates typed TransitStop arrays for
 * unparcelling.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.os.Parcel;
import android.os.Parcelable;

final class TransitStopCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel in) {
        return new TransitStop(in);
    }

    public final Object[] newArray(int size) {
        return new TransitStop[size];
    }

}
