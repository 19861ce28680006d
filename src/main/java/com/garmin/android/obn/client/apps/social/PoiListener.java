package com.garmin.android.obn.client.apps.social;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the Foursquare page of one user from the check-in result's leaderboard.
 */
final class PoiListener implements OnClickListener {

	final FoursquareCheckinFragment fragment;
	final String userId;

	PoiListener(FoursquareCheckinFragment fragment, String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://m.foursquare.com/user/" + userId)));
	}
}
