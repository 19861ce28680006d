/*
 * Finishes the activity when the fuel type dialog is cancelled while no fuel type has been chosen,
 * that is while fuelType is still 0.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.DialogInterface;

final class FuelCancelListener implements DialogInterface.OnCancelListener {
	final GasPricesActivity activity;

	FuelCancelListener(GasPricesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.fuelType == 0) {
			activity.finish();
		}
	}
}
