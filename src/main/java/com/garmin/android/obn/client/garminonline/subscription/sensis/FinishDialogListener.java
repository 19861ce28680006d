/*
 * Ends the subscription step through SubscriptionCallbacks.finishSubscription when the positive
 * button is pressed and ignores any other button. SubscriptionActivity gives it to the one-button
 * limit-exceeded dialog.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	final SubscriptionCallbacks callback;

	FinishDialogListener(SubscriptionCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				callback.finishSubscription();
				break;
		}
	}
}
