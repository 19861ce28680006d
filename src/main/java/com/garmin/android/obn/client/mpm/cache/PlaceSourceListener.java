package com.garmin.android.obn.client.mpm.cache;

/**
 * Called on whatever thread made the change. Nothing here switches threads.
 */
public interface PlaceSourceListener {

    /**
     * Notifies the listener that a PlaceSource has changed.
     *
     * @param source the updated source
     */
    public void onSourceChanged(PlaceSource source);

}
