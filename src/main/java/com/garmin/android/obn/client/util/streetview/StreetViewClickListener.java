package com.garmin.android.obn.client.util.streetview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.garmin.android.obn.client.location.Place;

/**
 * A tap on a place's street-view image opens the place in a map viewer (geo: URI, close zoom).
 */
public final class StreetViewClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Place place;

    public StreetViewClickListener(Activity activity, Place place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("geo:" + place.getLatitudeDegrees() + "," + place.getLongitudeDegrees() + "?z=19");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("StreetViewClickListener", "no viewer for " + uri, e);
        }
    }
}
