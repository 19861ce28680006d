package com.garmin.android.obn.client.location;

/**
 * Fields that can appear in an address.
 */
enum AddressField {
    /**
     * Reordering these constants changes their ordinal values.
     */
    Street,
    Street_No,
    Street_Name,
    City,
    State,
    Region,
    Province,
    Territory,
    Suburb,
    Village,
    Locality,
    IslandName,
    Prefecture,
    County,
    Place,
    PCode,
    Zip,
    Country,
    Break
}
