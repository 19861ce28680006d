package com.garmin.android.obn.client.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

/**
 * A click listener that logs the throwable it is instantiated with when the
 * neutral button is clicked.
 * 
 */
final class LogAndFinishListener implements DialogInterface.OnClickListener {
	final GarminOnlineErrorDialogFactory owner;
	private Activity activity;
	private Throwable error;
	private boolean finishOnExit = false;

	public LogAndFinishListener(final GarminOnlineErrorDialogFactory owner, final Activity activity, final boolean finish,
			final Throwable error) {
		this.owner = owner;
		this.activity = activity;
		this.error = error;
		this.finishOnExit = finish;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {

		// The negative button finishes the activity only when the dialog was created with finish
		// set. Otherwise the click only dismisses the dialog.
		if (finishOnExit && id == DialogInterface.BUTTON_NEGATIVE) {
			// the negative button finishes the calling activity
			activity.finish();
		} else if (id == DialogInterface.BUTTON3) {
			Log.e("GarminOnlineExceptionHandler", "Manually logged exception.", error);
			if (finishOnExit) {
				activity.finish();
			}
		}
	}
}
