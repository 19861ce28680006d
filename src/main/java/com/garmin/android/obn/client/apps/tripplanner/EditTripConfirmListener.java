package com.garmin.android.obn.client.apps.tripplanner;

import android.content.DialogInterface;

/**
 * Dialog listener that hands control back to the edit activity, whichever button is pressed.
 */
final class EditTripConfirmListener
	implements DialogInterface.OnClickListener
{
	final EditTripActivity	activity;

	EditTripConfirmListener(final EditTripActivity editTripActivity)
	{
		activity = editTripActivity;
	}

	public final void onClick(final DialogInterface dialog, final int which)
	{
		EditTripActivity.access$600(activity);
	}
}
