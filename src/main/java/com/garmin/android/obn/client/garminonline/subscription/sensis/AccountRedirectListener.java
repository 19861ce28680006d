/*
 * Handles the buttons of the dialog built by SensisSubscriptionManager, either sending the user to
 * MyAccountActivity or just leaving. The doFinish flag chooses whether leaving finishes the host
 * activity or only dismisses the dialog.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class AccountRedirectListener implements DialogInterface.OnClickListener {

	final SensisSubscriptionManager manager;
	final Activity activity;
	final boolean finishActivity;

	AccountRedirectListener(SensisSubscriptionManager manager, Activity activity, boolean doFinish) {
		this.manager = manager;
		this.activity = activity;
		this.finishActivity = doFinish;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(activity.getApplicationContext(), MyAccountActivity.class);
				// Passes the host's pending intent on under the same key, so MyAccountActivity can
				// hand it on to the purchase screen.
				intent.putExtra("intent.to.launch", (Intent) activity.getIntent().getParcelableExtra(
						"intent.to.launch"));
				activity.startActivity(intent);
				if (finishActivity) {
					activity.finish();
				} else {
					dialog.dismiss();
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				if (finishActivity) {
					activity.finish();
				} else {
					dialog.dismiss();
				}
				break;
		}
	}
}
