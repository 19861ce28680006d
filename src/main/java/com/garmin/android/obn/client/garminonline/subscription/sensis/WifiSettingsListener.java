/*
 * Opens the system Wi-Fi settings from the network error dialog, whichever button is pressed. The
 * activity stays as it is, and the task is not restarted here.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {

	final SubscriptionActivity activity;

	WifiSettingsListener(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
