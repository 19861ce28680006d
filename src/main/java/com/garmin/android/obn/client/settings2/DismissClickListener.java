/*
 * Dialog button handler that closes its dialog whichever button was pressed.
 */
package com.garmin.android.obn.client.settings2;

import android.content.DialogInterface;

/**
 * Simply dismisses the dialog
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
