/*
 * Looks up one flight by its id and airline code and turns the server's answer into a single
 * Flight, or null when none fits. addListener sends only the flight id and airline code, so
 * parseResponse does the rest of the narrowing itself. It walks the returned flight maps in order
 * and returns the first one whose status code is known, whose origin and destination airport codes
 * equal the ones given to the constructor, and which lists the requested airline code. Timestamps
 * and integers are read through FlightStatusUtil, so absent values become -1, or 0 for the delay.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.location.Place;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FlightByIdQuery extends BaseActivity {
    private final String airlineCode;
    private final String destinationCode;
    private final String flightId;
    private final String originAirportCode;

    @Override // com.garmin.android.obn.client.garminonline.cld.BaseActivity
    public final Object parseResponse(CldResponse response) {
        List items = getResultList(response);
        Map metaRecord = null;
        // The server may put a meta record first, flagged by metaRecord "1"; it is removed so it
        // is not read as a flight, and its drivingTime becomes the travel time of the result, -1
        // when there is no meta record or the field is missing.
        if ("1".equals(response.getField("metaRecord"))) {
            metaRecord = (Map)items.remove(0);
        }
        int travelTime = metaRecord == null? -1: FlightStatusUtil.getIntField(metaRecord, "drivingTime", -1);
        if (!items.isEmpty()) {
            Iterator i = items.iterator();
            FlightStatus status;
            while (i.hasNext()) {
                Map flight = (Map)i.next();
                // Status codes 1 through 9 map to FlightStatus values; a missing, non-numeric or
                // other code makes getIntField give -1 or an unlisted number, and the entry is
                // skipped.
                switch(FlightStatusUtil.getIntField(flight, "flightStatus", -1)) {
                    case 1:
                        status = FlightStatus.SCHEDULED;
                        break;
                    case 2:
                        status = FlightStatus.IN_AIR;
                        break;
                    case 3:
                        status = FlightStatus.LANDED;
                        break;
                    case 4:
                        status = FlightStatus.CANCELLED;
                        break;
                    case 5:
                        status = FlightStatus.REDIRECTED;
                        break;
                    case 6:
                        status = FlightStatus.DIVERTED;
                        break;
                    case 7:
                        status = FlightStatus.UNKNOWN;
                        break;
                    case 8:
                        status = FlightStatus.DATA_SOURCES_NEEDED;
                        break;
                    case 9:
                        status = FlightStatus.NOT_OPERATIONAL;
                        break;
                    default:
                        continue;
                }
                Place origin = FlightStatusUtil.parsePlace((Map)flight.get("originAirport"));
                // An origin that fails to parse (null map or non-numeric lat/lon) drops the
                // flight, as does an unparseable destination or an airport code that differs from
                // the requested one.
                if(origin != null) {
                    if (!this.originAirportCode.equals(AirportIntents.getAirportCode(origin))) {
                        continue;
                    }
                    Place destination = FlightStatusUtil.parsePlace((Map)flight.get("destinationAirport"));
                    if (destination != null) {
                        if (!this.destinationCode.equals(AirportIntents.getAirportCode(destination))) {
                            continue;
                        }
                        String id = (String)flight.get("flightId");
                        long schDep = FlightStatusUtil.parseTimestamp((String)flight.get("schDepartureTime"));
                        long estDep = FlightStatusUtil.parseTimestamp((String)flight.get("estDepartureTime"));
                        long actDep = FlightStatusUtil.parseTimestamp((String)flight.get("actDepartureTime"));
                        long schArr = FlightStatusUtil.parseTimestamp((String)flight.get("schArrivalTime"));
                        long estArr = FlightStatusUtil.parseTimestamp((String)flight.get("estArrivalTime"));
                        long actArr = FlightStatusUtil.parseTimestamp((String)flight.get("actArrivalTime"));
                        String depTerm = (String)flight.get("departureTerm");
                        String depGate = (String)flight.get("departureGate");
                        String arrTerm = (String)flight.get("arrivalTerm");
                        String arrGate = (String)flight.get("arrivalGate");
                        // A missing delay becomes 0 here, whereas FlightQuery uses -1.
                        int delay = FlightStatusUtil.getIntField(flight, "delay", 0);
                        List codes = (List)flight.get("flightCodes");
                        // A flight without flightCodes is skipped. Otherwise every code entry is
                        // checked and a later match with the requested airline code replaces an
                        // earlier one, so with two matching entries the second one's airline name
                        // and flight number are used.
                        if (codes != null) {
                            Flight rv = null;
                            Iterator code = codes.iterator();
                            while (code.hasNext()) {
                                Map codeMap = (Map)code.next();
                                String anAirlineCode = (String)codeMap.get("airlineCode");
                                if (this.airlineCode.equals(anAirlineCode)) {
                                    String airlineName = (String)codeMap.get("airlineName");
                                    String number = (String)codeMap.get("flightNumber");
                                    Airline airline = new Airline(anAirlineCode, airlineName);
                                    // The arrival flag is passed as true for every flight built
                                    // here.
                                    rv = new Flight(status, id, schDep, estDep, actDep, schArr, estArr, actArr, depTerm, depGate, arrTerm, arrGate, delay, airline, number, origin, destination, true, travelTime);
                                }
                            }
                            // If no code entry matched, the search moves on to the next flight map
                            // instead of returning.
                            if (rv != null) {
                                return rv;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The departure and arrival airport codes are kept only for the filtering in parseResponse;
     * addListener does not put them into the request.
     */
    public FlightByIdQuery(Context context1, String id, String anAirlineCode, String aDepAirport, String anArrAirport) {
        super(context1);
        this.flightId = id;
        this.airlineCode = anAirlineCode;
        this.destinationCode = anArrAirport;
        this.originAirportCode = aDepAirport;
    }

    @Override // com.garmin.android.obn.client.garminonline.cld.BaseActivity
    public final void addListener(CldRequestBuilder requestBuilder) throws ValidationException {
        // activityType flightById selects the server operation, identified by the flight id
        // together with the airline code.
        Hashtable params = new Hashtable();
        params.put("activityType", "flightById");
        params.put("flightId", this.flightId);
        params.put("airlineCode", this.airlineCode);
        requestBuilder.addParams(params);
    }
}
