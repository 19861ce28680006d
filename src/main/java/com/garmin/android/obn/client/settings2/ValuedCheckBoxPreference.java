/*
 * Checkbox preference holding a fixed integer that getCheckedValue returns while checked and 0
 * otherwise.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Context;

final class ValuedCheckBoxPreference extends GarminCheckBoxPreference
{
	private final int value;

	public ValuedCheckBoxPreference(Context context, int value)
	{
		super(context);
		this.value = value;
	}

	public final int getCheckedValue()
	{
		return this.isChecked() ? this.value : 0;
	}
}
