/*
 * Handles every way out of the location-disabled dialog. It dismisses the dialog and removes the
 * pending auto-dismiss message 431, then posts 437 to open location settings or 438 to finish the
 * screen.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.content.DialogInterface;
import android.os.Handler;

/*package*/
final class LocationSettingsDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	private final Handler handler;

	public LocationSettingsDialogListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		handler.removeMessages(431);
		handler.obtainMessage(438).sendToTarget();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.removeMessages(431);
		// The positive button is the location-settings button, which sends 437.
		// Any other button finishes the activity via 438.
		if(which == DialogInterface.BUTTON_POSITIVE) {
			handler.obtainMessage(437).sendToTarget();
		} else {
			handler.obtainMessage(438).sendToTarget();
		}

	}
}
