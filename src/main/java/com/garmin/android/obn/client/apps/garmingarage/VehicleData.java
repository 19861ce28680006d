/*
 * A garage item that can also carry a preview bitmap, null until one is set, and export it as JPEG
 * bytes for passing in an Intent.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * This class represents a vehicle in the Garage
 */
public class VehicleData extends GarageData {

    private Bitmap image = null;

    public VehicleData(String previewUrl, String contentUrl, String name, String contentSize, String description) {
        super(previewUrl, contentUrl, name, contentSize, description);
    }

    public final Bitmap getImage() {
        return image;
    }

    public final byte[] getImageBytes() {
        byte[] imageData = null;

        if (image != null) {
            ByteArrayOutputStream bitmapArray = new ByteArrayOutputStream();
            // Quality 100 is the highest the JPEG encoder allows; the bytes are produced afresh on
            // each call, and null is returned when no image is set.
            image.compress(Bitmap.CompressFormat.JPEG, 100, bitmapArray);
            imageData = bitmapArray.toByteArray();
        }

        return imageData;
    }

    public final void setImage(Bitmap img) {
        image = img;
    }

    public final boolean hasImage() {
        return (image != null);
    }

}
