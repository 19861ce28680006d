package com.garmin.android.obn.client.util.streetview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.garmin.android.obn.client.location.Place;

/**
 * Loads the street-level image of a place into a view. The image of the route's destination is
 * fetched when the route is set, so arrival shows it at once. The street-view image service's
 * host is not known: fetchImage is a plain stand-in for it that makes a blank image of the asked
 * size.
 */
public final class StreetViewLoader {
    private int defaultWidth = 1;
    private int defaultHeight = 1;
    private String destinationName;
    private int destinationLat;
    private int destinationLon;
    private Bitmap destinationImage;

    /**
     * The size used for images fetched ahead of time (the destination's).
     */
    public synchronized void setDefaultSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    /**
     * Fetches the destination's image ahead of arrival. Coordinates are in semicircles.
     */
    public void setDestination(String name, int lat, int lon) {
        int width;
        int height;
        synchronized (this) {
            width = defaultWidth;
            height = defaultHeight;
        }
        Bitmap image = fetchImage(lat, lon, width, height);
        synchronized (this) {
            destinationName = name;
            destinationLat = lat;
            destinationLon = lon;
            destinationImage = image;
        }
    }

    /**
     * Shows the street view of a point (semicircles) in the view; the destination's image is
     * reused when it has the asked size.
     */
    public void loadStreetViewImage(ImageView view, String label, int lat, int lon, int width, int height,
            Place place) {
        Bitmap image = null;
        synchronized (this) {
            if (destinationImage != null && lat == destinationLat && lon == destinationLon
                    && destinationImage.getWidth() == width && destinationImage.getHeight() == height) {
                image = destinationImage;
                label = destinationName;
            }
        }
        if (image == null) {
            image = fetchImage(lat, lon, width, height);
        }
        view.setImageBitmap(image);
        view.setContentDescription(label);
    }

    /**
     * Stand-in for the image service: a blank grey image of the asked size.
     */
    private static Bitmap fetchImage(int lat, int lon, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
