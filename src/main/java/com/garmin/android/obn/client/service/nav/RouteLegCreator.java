/*
 * Rebuilds RouteLeg objects from a Parcel and allocates typed RouteLeg arrays, as
 * Parcelable.Creator requires.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RouteLeg.
 */
final class RouteLegCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new RouteLeg(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new RouteLeg[size];
    }
}
