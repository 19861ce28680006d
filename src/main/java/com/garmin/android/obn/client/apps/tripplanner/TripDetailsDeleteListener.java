/*
 * A dialog button handler that deletes the details screen's trip from the store and then closes
 * that screen.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.content.DialogInterface;

import com.garmin.android.obn.client.location.MyLocationsStore;

final class TripDetailsDeleteListener
	implements DialogInterface.OnClickListener
{

	final TripDetailsActivity	activity;

	TripDetailsDeleteListener(final TripDetailsActivity detailsActivity)
	{
		activity = detailsActivity;
	}

	public final void onClick(final DialogInterface dialog, final int which)
	{
		MyLocationsStore.deleteTrip(activity, activity.trip);
		activity.finish();
	}

}
