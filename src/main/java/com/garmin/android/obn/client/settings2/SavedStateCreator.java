/*
 * Parcelable creator that rebuilds MultiSelectListPreference saved state from a parcel and
 * allocates typed arrays of it.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
	SavedStateCreator()
	{
	}

	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new MultiSelectListPreference.SavedState(source);
	}

	@Override
	public final Object[] newArray(int count)
	{
		return new MultiSelectListPreference.SavedState[count];
	}
}
