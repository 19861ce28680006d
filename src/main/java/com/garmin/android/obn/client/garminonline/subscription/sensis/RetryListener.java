/*
 * Restarts the authentication task through SubscriptionActivity.restartTask, which calls
 * startTask(true), whichever button of the service-error dialog is pressed.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {

	final SubscriptionActivity activity;

	RetryListener(SubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SubscriptionActivity.restartTask(activity);
	}
}
