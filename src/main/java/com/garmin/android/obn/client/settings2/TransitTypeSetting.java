/*
 * Supplies the transit type setting to the shared multi-select base: its preference key, a default
 * taken from a string resource, display entries and their values from two array resources, and the
 * screen title.
 */
package com.garmin.android.obn.client.settings2;

import android.content.res.Resources;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.StringIds;

public class TransitTypeSetting extends AbstractMultiSelectSetting
{
	@Override
	protected final String getPreferenceKey()
	{
		return "transit_types";
	}

	@Override
	protected final String getDefaultValue(Resources resources)
	{
		return resources.getString(StringIds.default_transit_types);
	}

	@Override
	protected final String[] getEntries(Resources resources)
	{
		return resources.getStringArray(ArrayRes.transit_type_entries);
	}

	@Override
	protected final String[] getEntryValues(Resources resources)
	{
		// Values come from a separate array from the entries returned by getEntries.
		return resources.getStringArray(ArrayRes.transit_type_values);
	}

	@Override
	protected final String getScreenTitle(Resources resources)
	{
		return resources.getString(StringIds.transit_types_title);
	}
}
