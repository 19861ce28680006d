/*
 * Picks the first MapZoomLevel, in enum declaration order, at which a lat/lon box projected
 * through FixedPointMath fits the given width and height with a 20-unit margin on every side. It
 * falls back to MIN_ZOOM when none fits.
 */
package com.garmin.android.obn.client.mpm;

import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;

public final class MapZoomSelector
{
    public static MapZoomLevel selectZoomLevel(int latMax, int lonMax, int latMin, int lonMin, int width, int height)
    {
        MapZoomLevel[] levels = MapZoomLevel.values();
        int count = levels.length;
        for (int index = 0; index < count; ++index)
        {
            MapZoomLevel zoomLevel = levels[index];
            // Levels reporting index -1 are skipped.
            if (zoomLevel.getZoomIndex() != -1)
            {
                int minX = FixedPointMath.roundShiftFixed(lonMin, zoomLevel.getZoomIndex()) - 20;
                int maxX = FixedPointMath.roundShiftFixed(lonMax, zoomLevel.getZoomIndex()) + 20;
                // Height is latMin's y minus latMax's y, and each dimension grows by 40 in total,
                // so with width 320 the projected span must stay below 280.
                int meterHeight = FixedPointMath.computeExpValue(latMin, zoomLevel.getZoomIndex()) + 20
                        - (FixedPointMath.computeExpValue(latMax, zoomLevel.getZoomIndex()) - 20);
                int meterWidth = maxX - minX;
                if ((meterWidth < width) && (meterHeight < height))
                {
                    return zoomLevel;
                }
            }
        }
        return MapZoomLevel.MIN_ZOOM;
    }


}
