package com.garmin.android.obn.client.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.DiagnosticsReporter;
import com.garmin.android.obn.client.util.ListenableTask;

/**
 * RetryListener logs the error and handles the user's response to the dialog
 * offering to send a diagnostic report.
 * 
 */
final class RetryListener implements DialogInterface.OnClickListener {
	final GarminOnlineErrorDialogFactory owner;
	private Activity activity;
	private Throwable error;
	private boolean finishOnExit = false;

	public RetryListener(final GarminOnlineErrorDialogFactory owner, final Activity activity, final boolean finish,
			final Throwable error) {
		this.owner = owner;
		this.activity = activity;
		this.error = error;
		this.finishOnExit = finish;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// Logs on every button click, before the button is handled.
		Log.e("GarminOnlineExceptionHandler", "Manually logged exception.", error);

		// The negative button finishes only when finish was requested. Otherwise the dialog is
		// simply dismissed.
		if (finishOnExit && id == DialogInterface.BUTTON_NEGATIVE) {
			// the negative button finishes the calling activity
			activity.finish();
		} else if (id == DialogInterface.BUTTON_POSITIVE) {
			// launch the diagnostic reporter
			final DiagnosticsReporter diagnosticReporter = new DiagnosticsReporter(activity, this.error);
            // The report task is started before the activity may be finished below.
            final ListenableTask task = new ListenableTask(diagnosticReporter, null);
            task.start();
            
            if (finishOnExit) {
            	activity.finish();
            }
		}
	}
}
