package com.garmin.android.obn.client.mpm.ui;

import android.content.DialogInterface;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.nav.NavServiceConnection;

import java.util.ArrayList;

/**
 * Listens for the user's choice between starting navigation right away and
 * routing through an added waypoint.
 */
final class WaypointDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Used to invoke methods in the calling class.
	 */
	final NavigationActivity activity;

	/**
	 * Creates a listener for the waypoint selection dialog.
	 * 
	 * @param activity
	 *            the activity that assigns routes.
	 */
	private WaypointDialogListener(final NavigationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte marker is ignored; this only forwards to the private constructor.
	 */
	WaypointDialogListener(final NavigationActivity activity, final byte marker) {
		this(activity);
	}

	/**
	 * Either starts navigation immediately or adds a waypoint route; when
	 * there are already four or more entries a dialog is shown instead.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Dismissed before branching, so the dialog closes even for items that take no action.
		dialog.dismiss();
		switch (which) {

		case 0:
			activity.startNavigation(0, activity.routePreference, false);
			break;

		case 1:
			final NavServiceConnection service = GarminMobileApplication
					.getNavigation();
			// Only the size of this copy is used, as the count of waypoints still on the route.
			final ArrayList waypoints = new ArrayList(
					service.getWaypoints());
			final int waypointsToGo = waypoints.size();
			// Fewer than four waypoints adds the waypoint route; four or more shows dialog 17
			// instead.
			if (waypointsToGo < 4) {
				activity.startEditVia(activity.routePreference);
			} else {
				activity.showDialog(17);
			}
			break;

		default:
		}
	}
}
