package com.garmin.android.obn.client.mpm.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.location.LocationPickerActivity;

/**
 * Listens for the user's choice of vehicle and then either starts navigation
 * or lets the user pick a destination.
 */
final class RouteTypeDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Used to invoke methods in the calling class.
	 */
	final NavigationActivity activity;

	/**
	 * Creates a listener for route type on behalf of the given activity.
	 * 
	 * @param activity
	 *            the activity that assigns routes.
	 */
	private RouteTypeDialogListener(final NavigationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte marker is ignored; this only forwards to the private constructor.
	 */
	RouteTypeDialogListener(final NavigationActivity activity, final byte marker) {
		this(activity);
	}

	/**
	 * Handles the user action of selecting route type.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// which is the index of the tapped item; only 0 and 1 act, and any other value leaves the
		// dialog open.
		switch (which) {

		case 0:
			activity.vehicle = 0;
			dialog.dismiss();
			if (activity.useMultiModalMap) {
				final SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(activity);
				// The preference is stored as a string, so non-numeric text throws here; when it
				// is absent, "0" is used.
				activity.routePreference = Integer.parseInt(sharedPref.getString(
						"route_preference", "0"));

				// Preference 3 opens the route choice screen instead of starting navigation
				// directly.
				if (activity.routePreference != 3) {
					activity.startNavigation(activity.vehicle,
							activity.routePreference, false);
				} else {
					activity.vehicle = 0;
					dialog.dismiss();
					activity.startRouteTask();
				}
			} else {
				final Intent intent = new Intent(activity,
						LocationPickerActivity.class);
				intent.setAction(Intent.ACTION_PICK);
				intent.putExtra("TITLE_TEXT",
						activity.getString(StringIds.locationPickerTitle));
				// which is always 0 or 1 at this point, so the picker gets the icon of the chosen
				// vehicle.
				intent.putExtra("VEHICLE_ICON", which);

				// The picked location comes back to the activity's result handler under request
				// code 1.
				activity.startActivityForResult(intent, 1);
			}
			break;

		case 1:
			activity.vehicle = 1;
			dialog.dismiss();
			final Intent intent = new Intent(activity,
					LocationPickerActivity.class);
			intent.setAction(Intent.ACTION_PICK);
			intent.putExtra("TITLE_TEXT",
					activity.getString(StringIds.locationPickerTitle));
			intent.putExtra("VEHICLE_ICON", which);

			activity.startActivityForResult(intent, 1);
			break;
		default:
		}
	}
}
