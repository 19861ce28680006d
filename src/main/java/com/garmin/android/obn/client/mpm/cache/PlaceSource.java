package com.garmin.android.obn.client.mpm.cache;

/**
 * Marker interface for sources of places shown on the map.
 */
public interface PlaceSource {

}
