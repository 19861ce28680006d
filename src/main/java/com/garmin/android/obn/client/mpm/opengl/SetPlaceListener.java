/*
 * Button listener that, for any button, saves the activity's current position as a coordinate
 * Place through lastMileManager's saveParkingSpot, then calls
 * lastMileManager.navigateToDestination.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

final class SetPlaceListener implements DialogInterface.OnClickListener {

    final OpenGlTiledMapActivity activity;

    SetPlaceListener(OpenGlTiledMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Place place = new Place(PlaceType.COORDINATE, activity.getCurrentPosition().x,
                activity.getCurrentPosition().y);
        activity.lastMileManager.saveParkingSpot(place);
        activity.lastMileManager.navigateToDestination(activity);
    }

}
