/*
 * Handles a pick in the sort dialog, where the clicked row indexes GasPricesActivity.sortTypes. A
 * changed order is saved to preferences and applied to the current adapter in place, without a new
 * query.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.util.SortOrder;

final class SortTypeClickListener implements DialogInterface.OnClickListener {
	final GasPricesActivity activity;

	SortTypeClickListener(GasPricesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SortOrder sortType = GasPricesActivity.sortTypes[which];
		if (activity.sortType != sortType) {
			activity.sortType = sortType;
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor ed = prefs.edit();
			// Stores the enum name so that onRestoreState can read it back with SortOrder.valueOf.
			ed.putString("gas_prices_sort_type", activity.sortType.name());
			ed.commit();
			GasPricesAdapter adapter = (GasPricesAdapter) activity
					.getListAdapter();
			if (adapter != null)
				adapter.sort(activity.sortType);
		}
		dialog.dismiss();
	}
}
