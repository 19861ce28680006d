/*
 * Whichever button is pressed, asks the application to exit and then finishes the host activity.
 * SensisSubscriptionManager uses it when no subscription info is loaded.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.app.Activity;
import android.content.DialogInterface;

import com.garmin.android.obn.client.GarminMobileActivity;

final class ExitAppListener implements DialogInterface.OnClickListener {

	final SensisSubscriptionManager manager;
	final Activity activity;

	ExitAppListener(SensisSubscriptionManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GarminMobileActivity.exitApplication(activity);
		activity.finish();
	}
}
