/*
 * Handles the three buttons of the terms dialog. Positive accepts the terms and reauthenticates
 * through acceptTerms, neutral opens termsUrl in a viewer for ACTION_VIEW, and negative cancels
 * the subscription step.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TermsDialogListener implements DialogInterface.OnClickListener {

	final SubscriptionCallbacks callback;
	final String termsUrl;
	final Context context;

	TermsDialogListener(SubscriptionCallbacks callback, String termsUrl, Context context) {
		this.callback = callback;
		this.termsUrl = termsUrl;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				callback.acceptTerms();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// termsUrl comes from the server reply and is non-empty, since AuthenticationTask
				// rejects an empty one.
				intent.setData(Uri.parse(termsUrl));
				context.startActivity(intent);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				callback.cancel();
				break;
		}
	}
}
