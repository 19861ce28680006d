/*
 * Background task that refreshes the subscription key off the UI thread and returns no result.
 */
package com.garmin.android.obn.client.settings2;

import android.os.AsyncTask;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

final class ResetSubscriptionTask extends AsyncTask
{
	final DebugSettings settings;

	ResetSubscriptionTask(DebugSettings settings)
	{
		super();
		this.settings = settings;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// Uses the application context rather than the held settings activity.
		SubscriptionManager2.getInstance(GarminMobileApplication.getContext()).refreshKey();
		return null;
	}
}
