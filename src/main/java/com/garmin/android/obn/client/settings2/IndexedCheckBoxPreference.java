/*
 * Checkbox preference carrying a fixed integer that it reports only while checked.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.preference.CheckBoxPreference;

final class IndexedCheckBoxPreference extends CheckBoxPreference
{
	final int value;

	public IndexedCheckBoxPreference(Context context, int value)
	{
		super(context);
		this.value = value;
	}

	public final int getCheckedValue()
	{
		// Unchecked gives 0, so a stored value of 0 can't be told apart from unchecked.
		return this.isChecked() ? this.value : 0;
	}
}
