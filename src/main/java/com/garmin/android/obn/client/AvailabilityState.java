package com.garmin.android.obn.client;

/**
 * Constant order fixes ordinal() values, so reordering changes ordinal-based comparisons.
 */
public enum AvailabilityState {
    /**
     * Indicates the item is available.
     */
    AVAILABLE,
    
    /**
     * Indicates the item is unavailable.
     */
    UNAVAILABLE,
    
    /**
     * Indicates that the item is initializing.
     */
    INITIALIZING
}
