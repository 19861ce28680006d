/*
 * Creator that rebuilds an ItineraryItem from a Parcel and allocates typed ItineraryItem arrays
 * for Android's Parcelable machinery.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

final class ItineraryItemCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel in) {
        return new ItineraryItem(in);
    }

    public final Object[] newArray(int size) {
        return new ItineraryItem[size];
    }
}
