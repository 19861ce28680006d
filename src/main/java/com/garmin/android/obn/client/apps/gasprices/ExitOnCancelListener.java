/*
 * When the dialog it is attached to is cancelled, dismisses that dialog and finishes the owning
 * gas prices activity.
 */
package com.garmin.android.obn.client.apps.gasprices;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener  {

	final GasPricesActivity activity;

	ExitOnCancelListener(GasPricesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
