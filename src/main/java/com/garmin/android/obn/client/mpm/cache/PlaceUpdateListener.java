package com.garmin.android.obn.client.mpm.cache;

/**
 * Receives place update notifications.
 */
public interface PlaceUpdateListener {

    /**
     * Called when a place should update.
     *
     * @param type update type
     */
    public void onUpdate(int type);

}
