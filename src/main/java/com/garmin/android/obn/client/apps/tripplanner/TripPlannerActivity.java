/*
 * Starts the trip planner by placing a TripListFragment in the content area, passing on the
 * launching intent's extras as the fragment's arguments. The subscription id and the no-title
 * window feature are set before the superclass onCreate.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garmin.android.obn.client.app.GarminFragmentActivity;

public class TripPlannerActivity extends GarminFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		activityHelper.setSubscriptionId(1);
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		FragmentManager modules = getSupportFragmentManager();
		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only on first creation.
		if (modules.findFragmentById(android.R.id.content) == null)
		{
			TripListFragment trips = new TripListFragment();
			trips.setArguments(getIntent().getExtras());
			modules.beginTransaction().add(android.R.id.content, trips).commit();
		}
	}
}
