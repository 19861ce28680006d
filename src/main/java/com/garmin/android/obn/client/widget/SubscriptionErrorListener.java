/*
 * Handles the three buttons of the subscription error dialog, choosing the action by the button
 * pressed. Exit and open-link both call exitApplication, and open-link then opens the URL given at
 * construction in a viewing activity.
 */
package com.garmin.android.obn.client.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.garminonline.query.AppInfo;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionActivity;

/**
 * SubscriptionErrorListener is responsible for handling the dialog which appears any time a user
 * has a subscription error.
 * 
 */
final class SubscriptionErrorListener implements DialogInterface.OnClickListener {

	final GarminOnlineErrorDialogFactory owner;
	private Activity activity;
	private String url;

	public SubscriptionErrorListener(final GarminOnlineErrorDialogFactory owner, final Activity activity, final String url) {
		this.owner = owner;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			GarminMobileActivity.exitApplication(activity);
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			AppInfo.setDebugEnabled(true);
			// Turns debug on, then compares the exact class, so only a SubscriptionActivity
			// itself, not a subclass, forces authentication; any other activity just finishes.
			if (activity.getClass().equals(SubscriptionActivity.class)) {
				GarminMobileActivity.forceAuthenticate(activity);
			} else {
				activity.finish();
			}
			dialog.dismiss();
			break;

		case DialogInterface.BUTTON_POSITIVE:
			GarminMobileActivity.exitApplication(activity);
			final Intent mpipeAIntent = new Intent(Intent.ACTION_VIEW);
			mpipeAIntent.setData(Uri.parse(url));
			activity.startActivity(mpipeAIntent);
			break;
		}
	}
}
