/*
 * Builds and parses flight search requests for five query kinds chosen by queryType: 0 by flight
 * number, 1 arrivals at an airport, 2 departures from it, 3 by route to an airport code, and 4 by
 * route to a place whose code is looked up. The static factories pick the type, and the private
 * constructor decides what the shared specifier string means. addListener turns those fields into
 * request parameters, and parseResponse turns the reply into a FlightSearchResult holding
 * airlines, a flat flight list, or flights grouped by airline name.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ServerException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.location.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FlightQuery extends BaseActivity {
    private final Place airport;
    private final String airlineCode;
    private final String destinationAirportCode;
    private final String flightNumber;
    private final int queryType;
    private final long startTime;
    /**
     * The search length in hours, converted to milliseconds for the request and echoed back in
     * every FlightSearchResult along with startTime.
     */
    private final int windowHours;

    @Override // com.garmin.android.obn.client.garminonline.cld.BaseActivity
    public final Object parseResponse(CldResponse response) {
        List flights;
        ActivityResult result = getActivityResult(response);
        List items = result.getItems();
        Map metaRecord = null;
        // A leading meta record, flagged by metaRecord "1", is taken out before the empty check,
        // so a reply holding only it yields an empty result; its drivingTime feeds the travel time
        // of every Flight.
        if ("1".equals(response.getField("metaRecord"))) {
            metaRecord = (Map)items.remove(0);
        }
        // Empty items give a result with all three collections null, which its getters expose as
        // empty.
        if (items.isEmpty()) {
            return new FlightSearchResult(null, null, null, this.startTime, this.windowHours);
        }
        String statusMessage = result.getStatusMessage();
        // The statusMessage decides the shape: airlinesFollow means the items are airline
        // summaries, resultsFollow means flights, and anything else raises a ServerException even
        // though parseResponse declares no checked exception.
        if ("airlinesFollow".equals(statusMessage)) {
            return new FlightSearchResult(parseAirlines(items), null, null, this.startTime, this.windowHours);
        }
        if (!"resultsFollow".equals(statusMessage)) {
            throw FlightQuery.<RuntimeException>sneakyThrow(new ServerException("invalid query status", 1));
        }
        // Route replies hold one airport map with its flights nested inside; each flight gets that
        // airport as its destinationAirport so the loop below treats it like a flat entry, and
        // removing the list first keeps the airport map from ending up inside its own flights.
        if (this.queryType == 3 || this.queryType == 4) {
            Map originAirport = (Map)items.get(0);
            List theItems = (List)originAirport.remove("flights");
            for (int i = 0; i < theItems.size(); i++) {
                Map flight = (Map)theItems.get(i);
                flight.put("destinationAirport", originAirport);
            }
            flights = theItems;
        }
        else {
            flights = items;
        }
        ArrayList flightList = new ArrayList(flights.size());
        int travelTime = metaRecord == null? -1: FlightStatusUtil.getIntField(metaRecord, "drivingTime", -1);
        Iterator i = flights.iterator();
        // The loop ends only through the else branch below, which sorts, groups and returns; every
        // skipped or finished entry uses continue to fetch the next map.
        while (true) {
            FlightStatus status;
            if (i.hasNext()) {
                Map flight = (Map)i.next();
                // As in FlightByIdQuery, a missing or unlisted status code skips the entry.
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
                Place origin;
                Place destination;
                boolean arrival;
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
                // A missing delay is -1 here.
                int delay = FlightStatusUtil.getIntField(flight, "delay", -1);
                // An entry naming an originAirport is stored with that origin, this.airport as
                // destination and arrival false; otherwise its destinationAirport is used with
                // this.airport as origin and arrival true. Route entries all take the second path
                // because of the step above, and an airport map that fails to parse drops the
                // entry.
                if (flight.containsKey("originAirport")) {
                    Map originAirportMap = (Map)flight.get("originAirport");
                    origin = FlightStatusUtil.parsePlace(originAirportMap);
                    if (origin != null) {
                        destination = this.airport;
                        arrival = false;
                    }
                    else {
                        continue;
                    }
                }
                else {
                    Map destinationAirportMap = (Map)flight.get("destinationAirport");
                    destination = FlightStatusUtil.parsePlace(destinationAirportMap);
                    if (destination != null) {
                        origin = this.airport;
                        arrival = true;
                    }
                    else {
                        continue;
                    }
                }
                // One Flight is added per flightCodes entry, so a flight listed under three
                // airline codes appears three times, each with its own airline and number; an
                // entry without flightCodes adds nothing.
                List codes = (List)flight.get("flightCodes");
                if (codes != null) {
                    Iterator code = codes.iterator();
                    while(code.hasNext()) {
                        Map codeMap = (Map)code.next();
                        String airlineName = (String)codeMap.get("airlineName");
                        String anAirlineCode = (String)codeMap.get("airlineCode");
                        Airline airline = new Airline(anAirlineCode, airlineName);
                        String number = (String)codeMap.get("flightNumber");
                        Flight rv = new Flight(status, id, schDep, estDep, actDep, schArr, estArr, actArr, depTerm, depGate, arrTerm, arrGate, delay, airline, number, origin, destination, arrival, travelTime);
                        flightList.add(rv);
                    }
                }
                continue;
            }
            else {
                // Arrivals (type 1) are ordered by arrival time and types 2 to 4 by departure
                // time; flight-number results keep the server's order.
                if (this.queryType == 1 || this.queryType == 2 || this.queryType == 3 || this.queryType == 4) {
                    Collections.sort(flightList, new FlightTimeComparator(this.queryType != 1));
                }
                // Grouping happens only when no airline code was given and the query is not by
                // flight number; an empty-string airline code is not null, so it yields the flat
                // list.
                if (this.airlineCode == null && this.queryType != 0) {
                    return new FlightSearchResult(null, null, FlightQuery.groupByAirline(flightList), this.startTime, this.windowHours);
                }
                return new FlightSearchResult(null, flightList, null, this.startTime, this.windowHours);
            }
        }
    }

    /**
     * Used for types 0 to 2, where no separate airline code exists and the specifier is the flight
     * number or the airline code.
     */
    private FlightQuery(Context context, int type, Place anAirport, String aFlightNumber, long startMillis, int durationHours) {
        this(context, type, anAirport, aFlightNumber, null, startMillis, durationHours);
    }

    private FlightQuery(Context context, int type, Place anAirport, String specifier, String anAirlineCode, long startMillis, int durationHours) {
        super(context);
        String destinationAirportCode = null;
        this.queryType = type;
        this.airport = anAirport;
        String flightNumber = null;
        // For types 1 and 2 the specifier is the airline filter; for 3 and 4 it is the destination
        // airport code and the airline comes separately; type 0 has no airline and takes the
        // specifier as the flight number below.
        switch (type) {
            case 1:
            case 2:
                this.airlineCode = specifier;
                break;
            case 3:
            case 4:
                this.airlineCode = anAirlineCode;
                destinationAirportCode = specifier;
                break;
            default:
                this.airlineCode = null;
                destinationAirportCode = null;
                break;
        }
        if (type == 0) {
            flightNumber = specifier;
        }
        this.flightNumber = flightNumber;
        this.destinationAirportCode = destinationAirportCode;
        this.startTime = startMillis;
        this.windowHours = durationHours;
    }

    public static FlightQuery arrivals(Context context, Place anAirport, String anAirlineCode, long startMillis, int durationHours) {
        return new FlightQuery(context, 1, anAirport, anAirlineCode, startMillis, durationHours);
    }

    public static FlightQuery departures(Context context, Place anAirport, String anAirlineCode, long startMillis, int durationHours) {
        return new FlightQuery(context, 2, anAirport, anAirlineCode, startMillis, durationHours);
    }

    public static FlightQuery byFlightNumber(Context context, Place anAirport, String aFlightNumber, long startMillis) {
        // Flight-number searches always use a 24-hour window.
        return new FlightQuery(context, 0, anAirport, aFlightNumber, startMillis, 24);
    }

    public static FlightQuery byRoute(Context context, Place anAirport, String anArrAirport, String anAirlineCode, long startMillis, int durationHours) {
        return new FlightQuery(context, 3, anAirport, anArrAirport, anAirlineCode, startMillis, durationHours);
    }

    public static FlightQuery byRouteToPlace(Context context, Place anAirport, Place aDestination, String anAirlineCode, long startMillis, int durationHours) {
        // The destination place is reduced to its airport code here, so in the request types 3 and
        // 4 differ only by fsDefinedUnknownCode.
        return new FlightQuery(context, 4, anAirport, AirportIntents.getAirportCode(aDestination), anAirlineCode, startMillis, durationHours);
    }

    @Override // com.garmin.android.obn.client.garminonline.cld.BaseActivity
    public final void addListener(CldRequestBuilder requestBuilder) throws ValidationException {
        HashMap params = new HashMap();
        params.put("airportCode", AirportIntents.getAirportCode(this.airport));
        switch (this.queryType) {
            case 0:
                params.put("activityType", "flightsByFlightNumber");
                params.put("flightNumber", this.flightNumber);
                break;
            case 1:
            case 2:
                params.put("activityType", "flightsByAirport");
                String str = "airportType";
                // Type 1 sends DEST and type 2 sends ORIG as the role of the given airport.
                String str2 = this.queryType == 1 ? "DEST" : "ORIG";
                params.put(str, str2);
                // A null or empty airline code sends no airline filter.
                if (this.airlineCode != null && this.airlineCode.length() > 0) {
                    params.put("airlineCode", this.airlineCode);
                }
                break;
            case 3:
            case 4:
                params.put("activityType", "flightsByRoute");
                params.put("origAirportCode", AirportIntents.getAirportCode(this.airport));
                params.put("destAirportCode", this.destinationAirportCode);
                // Sends "true" for type 4 and "false" for type 3.
                params.put("fsDefinedUnknownCode", String.valueOf(this.queryType == 4));
                params.put("knownAirport", "ORIG");
                if (this.airlineCode != null && this.airlineCode.length() > 0) {
                    params.put("airlineCode", this.airlineCode);
                    break;
                }
        }
        // The product is taken in int arithmetic and then widened; a 24-hour window gives
        // 86,400,000 ms.
        long duration = this.windowHours * 60 * 60 * 1000;
        params.put("numFlights", "1");
        params.put("startDateMs", String.valueOf(this.startTime));
        params.put("timeWindowMs", String.valueOf(duration));
        requestBuilder.addParams(params);
    }

    /**
     * Builds one Airline per summary map; numFlights becomes -1 when missing or non-numeric, since
     * Integer.parseInt throws NumberFormatException for both null and bad text.
     */
    private static ArrayList parseAirlines(List airlineList) {
        ArrayList airlines = new ArrayList(airlineList.size());
        Iterator i = airlineList.iterator();
        while (i.hasNext()) {
            Map airlineMap = (Map)i.next();
            String code = (String)airlineMap.get("airlineCode");
            String name = (String)airlineMap.get("airlineName");
            int numFlights = -1;
            try {
                numFlights = Integer.parseInt((String)airlineMap.get("numFlights"));
            }
            catch (NumberFormatException e) {
            }
            airlines.add(new Airline(code, name, numFlights));
        }
        return airlines;
    }

    /**
     * Groups the sorted flights under their Airline, keyed by name through AirlineNameComparator,
     * so the map iterates alphabetically and each list keeps the sort order; two airlines with the
     * same name but different codes share one entry whose key is the first Airline seen.
     */
    private static Map groupByAirline(List flights) {
        Map flightsByAirline = new TreeMap(new AirlineNameComparator());
        Iterator i = flights.iterator();
        while (i.hasNext()) {
            Flight flight = (Flight)i.next();
            Airline airline = flight.airline;
            List flights1 = (List)flightsByAirline.get(airline);
            if (flights1 == null) {
                flights1 = new ArrayList();
                flightsByAirline.put(airline, flights1);
            }
            flights1.add(flight);
        }
        return flightsByAirline;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged;
        // the RuntimeException return type only lets the caller write throw before the call.
        throw (T) thrown;
    }
}
