/*
 * Loads a venue icon through FoursquareApi's cached loader on a background thread, then sets it on
 * the fragment's venuePhotoView on the UI thread. The view is read only when the task finishes.
 */
package com.garmin.android.obn.client.apps.social;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.garmin.android.obn.client.GarminMobileApplication;

/**
 * Loads the icon for a venue
 */
final class VenuePhotoTask extends AsyncTask<String, Void, Drawable> {

    final PlaceDetailFragment fragment;

    VenuePhotoTask(PlaceDetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    protected final Drawable doInBackground(String... params) {
        Drawable icon = null;

        // Only the first URL is used; a null icon clears the image when it is set.
        if (params != null) {
            icon = FoursquareApi.loadCachedIcon(params[0], GarminMobileApplication.getContext());
        }

        return icon;
    }

    @Override
    protected final void onPostExecute(Drawable result) {
        // Set the photo on the image view
        fragment.venuePhotoView.setImageDrawable(result);
    }
}
