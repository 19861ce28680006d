/*
 * Dialog click listener that dismisses the dialog whichever button was pressed; the fragment it is
 * given is stored but not used by onClick.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.DialogInterface;

/**
 * Dismisses the dialog that was clicked.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final VoiceListFragment fragment;
	
	DismissClickListener(VoiceListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
