package com.garmin.android.obn.client.apps.tripplanner;

import android.content.DialogInterface;

import com.garmin.android.obn.client.ViewIds;

/**
 * "Yes" on the save prompt: saves the trip as the save button does (naming it first if unnamed).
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
		activity.onClick(activity.findViewById(ViewIds.saveTripButton));
	}
}
