/*
 * Whichever dialog button is pressed, this listener records that the data warning was shown, then
 * either starts the fragment's loader with id 0 when the user is logged in, or posts message 1
 * carrying an auth error to the fragment's handler.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Handles clicks in the data warning dialog.
 */
final class DataWarnClickListener implements DialogInterface.OnClickListener {

	final PlaceListFragment fragment;

	DataWarnClickListener(PlaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		FacebookHelper.markDataWarningShown(fragment.getActivity());
		if (FacebookHelper.isLoggedIn(fragment.getActivity())) {
			fragment.getLoaderManager().initLoader(0, null, fragment);
		} else {
			// message 1 shows the error dialog
			Message msg = fragment.handler.obtainMessage(
                    1, ErrorType.AUTH);
			msg.sendToTarget();
		}
	}
}
