package com.garmin.android.obn.client.location;

/**
 * Enumeration of place types.
 */
public enum PlaceType {
    /** Place of Interest */
    POI,
    /** Address */
    ADDRESS,
    /** City */
    CITY,
    /** Lat/Lon coordinates */
    COORDINATE,
    /** Traffic incident */
    TRAFFIC,
    /** Airport */
    AIRPORT,
    /** Contact address */
    CONTACT,
    /** Local search result */
    LOCAL_SEARCH,
    /** Proximity point */
    PROXIMITY_POINT,
    /** Intersection */
    INTERSECTION,
    /** Search suggestion */
    SUGGESTION,
    /** Public transit change */
    TRANSIT_CHANGE,
    /** Public transit stop */
    TRANSIT_STOP,
    /** Wikipedia place */
    WIKIPEDIA,
    /** Foursquare place */
    FOURSQUARE,
    /** Facebook place */
    FACEBOOK,
    /** Unknown type */
	UNKNOWN;
}
