/*
 * Decides at launch whether primary and secondary storage are usable. It finishes at once with
 * result 1 when both are available, or when only secondary is unavailable and the user has turned
 * off the warning. Otherwise it shows a wait dialog while either store initializes and listens for
 * state changes, and then updateDialog runs the same decision. Result 2 means the required primary
 * storage is missing, and every other outcome returns 1. dialogId names the dialog on screen so it
 * can be dismissed before another one appears or the activity finishes.
 */
package com.garmin.android.obn.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

public class ExternalStorageSetupActivity extends GarminActivity
		implements DialogInterface.OnCancelListener,
				DialogInterface.OnClickListener, StateListener {
	
	private CheckBox dontShowAgainCheckBox;
	/**
	 * Id of the dialog last created, or 0 after updateDialog dismisses one.
	 */
	private int dialogId;
	private AvailabilityState primaryState;
	private AvailabilityState secondaryState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		
		// The fields start with the current states, and onStateChanged updates them later.
		primaryState = storageManager.getPrimaryState();
		secondaryState = storageManager.getSecondaryState();
		
		// These checks match updateDialog's, so a later state change reaches the same outcome a
		// launch would.
		if ((primaryState == AvailabilityState.AVAILABLE) &&
				(secondaryState == AvailabilityState.AVAILABLE)) {
			finishWithResult(1);
		} else if ((primaryState == AvailabilityState.AVAILABLE) &&
				(secondaryState == AvailabilityState.UNAVAILABLE) &&
				!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
						"show_sd_error_dialog", true)) {
			finishWithResult(1);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.storageSetup);
			
			if ((secondaryState == AvailabilityState.INITIALIZING) ||
					(primaryState == AvailabilityState.INITIALIZING)) {
				// wait for storage to initialize
				showDialog(3299);
				// The listener is registered only on this path, but onDestroy removes it in every
				// case.
				storageManager.addStateListener(this);
			} else {
				updateDialog(primaryState, secondaryState);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		StorageManager storageManager = GarminMobileApplication.getStorageManager();
		storageManager.removeStateListener(this);
	}

	@Override
	public final void onStateChanged(int index, AvailabilityState state) {
		// Index 0 is primary storage and any other index is secondary. Repeated states are
		// ignored. The fields start with the states read in onCreate.
		if (index == 0) {
			if (state == primaryState) {
				return;
			}
			primaryState = state;
		} else {
			if (state == secondaryState) {
				return;
			}
			secondaryState = state;
		}
		// While either store is still initializing, the wait dialog stays up until both states
		// settle.
		if ((primaryState == AvailabilityState.INITIALIZING) ||
				(secondaryState == AvailabilityState.INITIALIZING)) {
			return;
		}
		
		updateDialog(primaryState, secondaryState);
	}
	
	private void updateDialog(final AvailabilityState primary,
			final AvailabilityState secondary) {
		if ((primary == AvailabilityState.AVAILABLE) &&
				(secondary == AvailabilityState.AVAILABLE)) {
			finishWithResult(1);
		} else if ((primary == AvailabilityState.AVAILABLE) &&
				(secondary == AvailabilityState.UNAVAILABLE) &&
				!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
						"show_sd_error_dialog", true)) {
			finishWithResult(1);
		} else {
			// The current dialog is dismissed first so the wait dialog does not stay beneath the
			// error or warning.
			if (dialogId != 0 ) {
				dismissDialog(dialogId);
				dialogId = 0;
			}
			if (primary == AvailabilityState.UNAVAILABLE) {
				// SD Card is required
				showDialog(3297);
			} else {
				// primary storage is usable, secondary storage is not
				showDialog(3298);
			}
		}
	}
	
	private void finishWithResult(final int result) {
		if (dialogId != 0) {
			dismissDialog(dialogId);
		}
		
		setResult(result);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 3299:
			dialogId = id;
			ProgressDialog waitDialog = new ProgressDialog(this);
			dialog = waitDialog;
			// Not cancelable, so the back key cannot close it and only a state change ends the
			// wait.
			waitDialog.setCancelable(false);
			waitDialog.setIndeterminate(true);
			waitDialog.setMessage(getString(StringIds.storageWaitMessage));
			break;
		case 3297:
			dialogId = id;
			AlertDialog.Builder sdCardRequired = new AlertDialog.Builder(this);
			sdCardRequired.setTitle(StringIds.storageRequiredTitle);
			sdCardRequired.setMessage(getString(StringIds.storageRequiredMessage));
			sdCardRequired.setCancelable(false);
			// The single button goes to onClick and then onCancel, which returns result 2.
			sdCardRequired.setNegativeButton(StringIds.storageRequiredButton, this);
			dialog = sdCardRequired.create();
			break;
		case 3298:
			dialogId = id;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(StringIds.storageWarningTitle);
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(LayoutIds.storageWarningDialog, null);
			dontShowAgainCheckBox = (CheckBox) view.findViewById(ViewIds.dontShowAgainCheckBox);
			dialogBuilder.setView(view);
			
			// Both the OK button and the back key reach onCancel, which reads the checkbox
			// captured from this view.
			dialogBuilder.setCancelable(true);
			dialogBuilder.setNegativeButton(android.R.string.ok, this);
			dialogBuilder.setOnCancelListener(this);
			dialog = dialogBuilder.create();
			
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clicks and cancels share one path, so both finish with the same result.
		onCancel(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		int result;
		if (dialogId == 3297) {
			result = 2;
		} else {
			// Clearing show_sd_error_dialog makes later launches finish at once when primary
			// storage is available and secondary is unavailable.
			if (dontShowAgainCheckBox.isChecked()) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putBoolean("show_sd_error_dialog", false);
				editor.commit();
			}
			result = 1;
		}
		finishWithResult(result);
	}
}
