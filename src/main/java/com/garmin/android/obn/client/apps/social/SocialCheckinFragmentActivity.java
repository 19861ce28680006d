package com.garmin.android.obn.client.apps.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts a check-in at the place in the intent. "CHECKIN_TYPE" 1 (message and sharing already
 * written on the details screen) posts at once and shows the result (FoursquareCheckinFragment); otherwise
 * the check-in form (CheckinFragment) is shown first.
 */
public class SocialCheckinFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Fragment fragment = getIntent().getIntExtra("CHECKIN_TYPE", 0) == 1
					? new FoursquareCheckinFragment() : new CheckinFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
