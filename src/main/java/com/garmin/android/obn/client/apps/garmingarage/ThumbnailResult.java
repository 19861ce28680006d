/*
 * Pairs a fetched thumbnail bitmap with the grid position it belongs to;
 * NewVehiclesActivity.onResult skips entries whose bitmap is null.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.graphics.Bitmap;

class ThumbnailResult {
    Bitmap thumbnail;
    int index;

    public ThumbnailResult(Bitmap unlockedImg, int vehicleIndex) {
        thumbnail = unlockedImg;
        index = vehicleIndex;
    }
}
