/*
 * Sends both a button click, whichever button it is, and a dialog cancel such as the back key to
 * SubscriptionCallbacks.cancel, so each way out of the dialog ends the same way.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	private final SubscriptionCallbacks callback;

	public CancelListener(SubscriptionCallbacks callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.cancel();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		callback.cancel();
	}
}
