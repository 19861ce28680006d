package com.garmin.android.obn.client.mpm.opengl;

/**
 * Map viewing modes.
 */
public enum MapMode {

    /**
     * VIEW_MAP is browsing without a route; NAVIGATING is following one.
     */
    VIEW_MAP,

    NAVIGATING

}
