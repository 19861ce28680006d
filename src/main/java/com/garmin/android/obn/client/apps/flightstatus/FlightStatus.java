package com.garmin.android.obn.client.apps.flightstatus;

/**
 * UNKNOWN, NOT_OPERATIONAL and DATA_SOURCES_NEEDED all share one "unknown" label in
 * FlightArrayAdapter.
 */
public enum FlightStatus {
    /**
     * Flight is
     * awaiting
     * departure.
     */
    SCHEDULED,

    /**
     * Flight has
     * departed and
     * is in the air.
     */
    IN_AIR,

    /**
     * Flight has
     * arrived.
     */
    LANDED,

    /**
     * Flight has
     * been cancelled.
     */
    CANCELLED,

    /**
     * Flight has
     * been REDIRECTED.
     */
    REDIRECTED,

    DIVERTED,

    UNKNOWN,

    DATA_SOURCES_NEEDED,

    NOT_OPERATIONAL
}
