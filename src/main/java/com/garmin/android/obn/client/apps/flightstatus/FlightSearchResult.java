/*
 * Carries the outcome of one FlightQuery in one of three shapes, an airline list, a flat flight
 * list or flights grouped by airline, plus the search start time and window. The constructor wraps
 * non-null inputs in read-only views, so callers cannot change them through this object, and the
 * getters return empty collections in place of null, so callers can iterate without null checks.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlightSearchResult {
    private final List airlines;
    private final List flights;
    private final Map flightsByAirline;
    private final long startTime;
    private final int windowHours;

    public FlightSearchResult(List airlinesList, List flightsList, Map flightsByAirlineMap, long startMillis, int durationHours) {
        this.airlines = airlinesList == null ? null : Collections.unmodifiableList(airlinesList);
        this.flights = flightsList == null ? null : Collections.unmodifiableList(flightsList);
        this.flightsByAirline = flightsByAirlineMap == null ? null : Collections.unmodifiableMap(flightsByAirlineMap);
        this.startTime = startMillis;
        this.windowHours = durationHours;
    }

    /**
     * Null and empty both count as absent here, matching the empty collections the getters return.
     */
    public final boolean hasFlightsByAirline() {
        return this.flightsByAirline != null && !this.flightsByAirline.isEmpty();
    }

    public final boolean hasFlights() {
        return this.flights != null && !this.flights.isEmpty();
    }

    public final boolean hasAirlines() {
        return this.airlines != null && !this.airlines.isEmpty();
    }

    public final List getAirlines() {
        return this.airlines == null ? Collections.emptyList() : this.airlines;
    }

    public final List getFlights() {
        return this.flights == null ? Collections.emptyList() : this.flights;
    }

    public final Map getFlightsByAirline() {
        return this.flightsByAirline == null ? Collections.emptyMap() : this.flightsByAirline;
    }

    public final long getStartTime() {
        return this.startTime;
    }
}
