package com.garmin.android.obn.client.widget;

/**
 * Single method interface for listening to region updates.
 */
public interface RegionListener {

    /**
     * Called when the regions change.
     * 
     * @param regionIds - The new region ids.
     */
    void onRegionsChanged(int[] regionIds);
}
