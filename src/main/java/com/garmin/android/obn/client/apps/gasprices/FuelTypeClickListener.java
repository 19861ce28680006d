/*
 * Handles a pick in the fuel type dialog by mapping the picked row to a fuel type value. A changed
 * value is saved to preferences and shown in the title, and then a new query is requested.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.ArrayRes;

final class FuelTypeClickListener implements DialogInterface.OnClickListener {
	final GasPricesActivity activity;

	FuelTypeClickListener(GasPricesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Row positions in fuel_type_names are taken to line up with the values in
		// fuel_type_values.
		int[] fuelTypeValues = activity.getResources().getIntArray(ArrayRes.fuel_type_values);
		int fuelType = fuelTypeValues[which];
		if (activity.fuelType != fuelType) {
			activity.fuelType = fuelType;
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor ed = prefs.edit();
			// Saved under the key that onRestoreState reads back on the next start.
			ed.putInt("gas_prices_cat_type", activity.fuelType);
			ed.commit();
			activity.updateTitle();
		}
		// Runs even when the type is unchanged, so picking the same type again still reruns the
		// query, or asks for an origin while navigating.
		activity.cancelCurrentTask(false);
		dialog.dismiss();
	}
}
