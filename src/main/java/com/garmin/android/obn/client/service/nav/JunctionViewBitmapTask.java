/*
 * Downloads junction view images for a list of maneuver keys and decodes them into bitmaps. call()
 * makes one blocking RawRequest per key, sending the key's map, link and offset values, day or
 * night mode, and an image size derived from the screen. It returns a map from ManeuverKey to
 * Bitmap, which JunctionViewManager runs on a ListenableTask and merges into its cache.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garmin.android.obn.client.garminonline.request.RawRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class JunctionViewBitmapTask implements Callable {
    private Context context;
    private List junctions;
    private boolean daytime;

    public JunctionViewBitmapTask(Context context, List junctions, boolean daytime) {
        // The application context outlives any activity, so a queued task does not keep one in
        // memory.
        this.context = context.getApplicationContext();
        this.junctions = junctions;
        this.daytime = daytime;
    }

    @Override
    public final Object call() {
        final Map results = new HashMap();

        // Use the longer screen side as width and a 16:9 height.
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 by 1920 portrait screen gives screenWidth 1920 and screenHeight
        // round(1920 * 9 / 16) = 1080, and a landscape screen gives the same values.
        final int screenWidth = width > height ? width : height;
        final int screenHeight = Math.round(screenWidth * (9f / 16f));

        for (final Object o : junctions) {
            final ManeuverKey key = (ManeuverKey) o;
            final int mapId = key.mapId;
            final int linkId = key.linkId;
            final int offset = key.offset;
            final RawRequest rawRequest = new RawRequest(context, "JUNCTION_VIEW");

            rawRequest.setHeader("activityType", "junctionView");
            rawRequest.setHeader("mapid", String.valueOf(mapId));
            rawRequest.setHeader("lnkid", String.valueOf(linkId));
            rawRequest.setHeader("offset", String.valueOf(offset));

            if (daytime) {
                rawRequest.setHeader("daymode", String.valueOf(1));
            } else {
                rawRequest.setHeader("daymode", String.valueOf(0));
            }
            rawRequest.setHeader("width", String.valueOf(screenWidth));
            rawRequest.setHeader("height", String.valueOf(screenHeight));

            final byte[] b = (byte[]) rawRequest.call();
            final Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
            // Bytes that do not decode give null and the key is left out, so callers must treat a
            // missing key as no image.
            if (bmp != null) {
                results.put(key, bmp);
            }
        }

        return results;
    }
}
