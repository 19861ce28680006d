/*
 * Opens a details screen for a place. If the extras hold a stored basic intent,
 * startDetailsActivity copies it. Otherwise it builds an intent for the given action aimed at
 * BasicLocationDetailsActivity. It then writes the place and the disabled-actions value into the
 * intent and starts it for a result.
 */
package com.garmin.android.obn.client.location.placedata;

import android.app.Activity;
import android.content.Intent;

import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.location.Place;

public final class PlaceDetailsIntent {
    public static final void setAdvancedIntent(Place place, Intent advancedIntent) {
        place.getExtras().putParcelable("com.garmin.android.location.LocationDetailsIntent.Advanced", advancedIntent);
    }

    public static void clearAdvancedIntent(Place place) {
        place.getExtras().remove("com.garmin.android.location.LocationDetailsIntent.Advanced");
    }

    public static void startDetailsActivity(Place place, Activity context, String action, int requestCode, int disabledActions) {
        Intent intent;
        if (place.getExtras().containsKey("com.garmin.android.location.LocationDetailsIntent.Basic")) {
            // Copying through the Intent constructor leaves the stored template unchanged when
            // extras are added below.
            intent = new Intent((Intent) place.getExtras().getParcelable("com.garmin.android.location.LocationDetailsIntent.Basic"));
        } else {
            intent = new Intent(action);
            intent.setClass(context, BasicLocationDetailsActivity.class);
        }
        place.putInto(intent);
        intent.putExtra("disabledActions", disabledActions);
        context.startActivityForResult(intent, requestCode);
    }
}
