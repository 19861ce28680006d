package com.garmin.android.obn.client.location;

/**
 * Types of address strings.
 */
enum AddressFormat {
    /**
     * Reordering these constants changes their ordinal values.
     */
    FullAddress,
    CityRegion,
    Summary,
    Street
}
