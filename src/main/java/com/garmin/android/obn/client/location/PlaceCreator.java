/*
 * Parcelable creator that rebuilds a Place through Place's Parcel constructor and allocates Place
 * arrays of the requested size.
 */
package com.garmin.android.obn.client.location;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel source) {
		return new Place(source);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new Place[size];
	}
}
