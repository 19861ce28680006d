/*
 * Negative-button handler for ErrorDialogFragment: it dismisses the dialog and then finishes the
 * activity hosting it, which ends the flow.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.DialogInterface;

final class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
	final ErrorDialogFragment dialogFragment;
	
	ErrorDialogCancelListener(ErrorDialogFragment fragment)
	{
		dialogFragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialogFragment.dismiss();
		dialogFragment.getActivity().finish();
	}
}
