package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

/**
 * Stores origin and destination airports in intent extras under fixed keys. The airport code
 * itself lives in each Place's own extras.
 */
public final class AirportIntents extends PlaceAddressAndPhone {
    private static final String ORIGIN_AIRPORT_KEY = "O_AIRPORT_KEY";
    private static final String DESTINATION_AIRPORT_KEY = "D_AIRPORT_KEY";
    private static final String AIRPORT_CODE_KEY = "AIRPORT_CODE_KEY";
    
    /**
     * Gets the origin airport data from an intent.
     * @param intent Launching intent.
     * @return Origin airport data, or null if none was set.
     */
    public static Place getOriginAirport(Intent intent) {
        Bundle extras = intent.getExtras();
        // Returns null when the intent has no extras or lacks the key.
        return extras == null ? null :
            (Place)extras.getParcelable(ORIGIN_AIRPORT_KEY);

    }
    
    /**
     * Sets the origin airport data into an intent.
     * @param intent Launching intent.
     * @param airport Origin airport data.
     */
    public static void setOriginAirport(Intent intent, Place airport) {
        intent.putExtra(ORIGIN_AIRPORT_KEY, airport);
    }
    
    /**
     * Test if an origin airport entry is in the intent.
     * @param intent Launching intent.
     * @return True if the intent has an origin airport entry.
     */
    public static boolean hasOriginAirport(Intent intent) {
        Bundle extras = intent.getExtras();
        // Checks only that the key exists; a key stored with a null value still counts.
        return extras == null ? false : extras.containsKey(ORIGIN_AIRPORT_KEY);
    }

    /**
     * Gets the destination airport data from an intent.
     * @param intent Launching intent.
     * @return Destination airport data, or null if none was set.
     */
    public static Place getDestinationAirport(Intent intent) {
        Bundle extras = intent.getExtras();
        return extras == null ? null :
            (Place)extras.getParcelable(DESTINATION_AIRPORT_KEY);

    }
    
    /**
     * Sets the destination airport data into an intent.
     * @param intent Launching intent.
     * @param airport Destination airport data.
     */
    public static void setDestinationAirport(Intent intent, Place airport) {
        intent.putExtra(DESTINATION_AIRPORT_KEY, airport);
    }
    
    /**
     * Test if a destination airport entry is in the intent.
     * @param intent Launching intent.
     * @return True if the intent has a destination airport entry.
     */
    public static boolean hasDestinationAirport(Intent intent) {
        Bundle extras = intent.getExtras();
        // Same key-presence rule as hasOriginAirport.
        return extras == null ? false : extras.containsKey(DESTINATION_AIRPORT_KEY);
    }
    
    public static String getAirportCode(Place airport) {
        // The place must have an extras bundle; a missing code yields null.
        return airport.getExtras().getString(AIRPORT_CODE_KEY);
    }
    
    public static String getCityName(Place airport) {
        // The "CVG" code always shows "Cincinnati". Every other code uses the locality from the
        // place's address.
        if ("CVG".equals(getAirportCode(airport))) {
            return "Cincinnati";
        } else {
            return getAddress(airport).getLocality();
        }
    }
}
