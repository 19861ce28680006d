/*
 * Maps clicks in a subscription status dialog onto a SubscriptionCallbacks: positive opens the
 * account screen, neutral finishes the subscription step, and any other button, such as negative,
 * does nothing.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.DialogInterface;

final class AccountDialogListener implements DialogInterface.OnClickListener {

	final SubscriptionCallbacks callback;

	AccountDialogListener(SubscriptionCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				callback.openMyAccount();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				callback.finishSubscription();
				break;
		}
	}
}
