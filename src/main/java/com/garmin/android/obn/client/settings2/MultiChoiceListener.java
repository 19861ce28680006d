/*
 * Multi-choice dialog listener that records each toggle into the preference's checkedItems array.
 */
package com.garmin.android.obn.client.settings2;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final MultiSelectListPreference preference;

	MultiChoiceListener(MultiSelectListPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		// which is the item's position and indexes the array directly, so the array must cover
		// every listed item.
		preference.checkedItems[which] = isChecked;
	}
}
