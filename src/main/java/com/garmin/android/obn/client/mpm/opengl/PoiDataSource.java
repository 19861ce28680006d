package com.garmin.android.obn.client.mpm.opengl;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;

import java.util.List;

/**
 * Provides POI data sources to the OpenGL map.
 */
public interface PoiDataSource {

    /**
     * Gets all waypoints in the specified area.
     *
     * @param zoom zooming level
     * @param startLon lower longitude bound
     * @param startLat upper latitude bound
     * @param endLon upper longitudes bound
     * @param endLat lower latitude bound
     *
     * @return a list of all places in the area
     */
    List findPlacesNear(MapZoomLevel zoom, int startLon, int startLat, int endLon, int endLat);

    /**
     * Gets all waypoints along route for the specified area.
     *
     * @param zoom zooming level
     * @param startLon lower longitude bound
     * @param startLat upper latitude bound
     * @param endLon upper longitudes bound
     * @param endLat lower latitude bound
     *
     * @return a list of all places along route for the area
     */
    List findPlacesAlong(MapZoomLevel zoom, int startLon, int startLat, int endLon, int endLat);

    /**
     * Gets a single place from this source.
     *
     * @return the place
     */
    Place getPlace();

}
