/*
 * Recreates Trip objects and Trip arrays from parcels for the Parcelable mechanism.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.os.Parcel;
import android.os.Parcelable;

final class TripCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(final Parcel p)
	{
		return new Trip(p, (byte) 0);
	}

	public final Object[] newArray(final int s)
	{
		return new Trip[s];
	}
}
