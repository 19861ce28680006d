package com.garmin.android.obn.client.util.media;

/**
 * Callback invoked by {@link InflateListenerImageView} when its size changes.
 */
public interface InflateListener {
    /**
     * Called from a size-change callback, so it can run more than once.
     */
    public abstract void onInflate();
}
