/*
 * Maps the clicked row to a route preference: row 1 gives 1, and row 0 or any other row gives 0.
 * It then shows the waypoint dialog (16) if a multimodal vehicle 0 session is already navigating,
 * and otherwise starts navigation with the stored vehicle.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.DialogInterface;

import com.garmin.android.obn.client.GarminMobileApplication;

/**
 * Stores the route preference picked in the route choice dialog and goes on with navigation.
 */
final class RoutePreferenceClickListener implements android.content.DialogInterface.OnClickListener {

    final NavigationActivity activity;

    RoutePreferenceClickListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 1:
                activity.routePreference = 1;
                break;

            // Rows beyond 1 fall back to 0; for example, row 2 stores preference 0.
            case 0:
            default:
                activity.routePreference = 0;
                break;
        }

        if (activity.useMultiModalMap &&
                activity.vehicle == 0 &&
                GarminMobileApplication.getNavigation().isNavigating()) {
            activity.showDialog(16);
        } else {
            activity.startNavigation(activity.vehicle, activity.routePreference, false);
        }
    }
}
