package com.garmin.android.obn.client;

/**
 * The context is passed with each call, so one listener can serve several items.
 */
public interface StateListener {
    /**
     * Callback when a state changes.
     * 
     * @param context what the state change applies to
     * @param newState the new state
     */
    void onStateChanged(int context, AvailabilityState newState);
}
