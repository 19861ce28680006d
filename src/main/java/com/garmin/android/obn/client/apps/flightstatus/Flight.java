package com.garmin.android.obn.client.apps.flightstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.obn.client.location.Place;

/**
 * One flight of an airline as the flight service answers it. Times are milliseconds, -1 when
 * unknown. listByDeparture is set when the flight was found leaving the queried airport; lists
 * then show and sort it by its departure time, otherwise by its arrival time.
 */
public final class Flight implements Parcelable {
    public static final Parcelable.Creator CREATOR = new FlightCreator();

    public final FlightStatus status;
    public final String flightId;
    public final long scheduledDeparture;
    public final long estimatedDeparture;
    public final long actualDeparture;
    public final long scheduledArrival;
    public final long estimatedArrival;
    public final long actualArrival;
    public final String departureTerminal;
    public final String departureGate;
    public final String arrivalTerminal;
    public final String arrivalGate;
    public final int delay;
    public final Airline airline;
    public final String flightNumber;
    public final Place origin;
    public final Place destination;
    public final boolean listByDeparture;
    public final int travelTime;
    /** The best known departure time: scheduled, else estimated, else actual. */
    public final long listDepartureTime;
    /** The best known arrival time: scheduled, else estimated, else actual. */
    public final long listArrivalTime;

    public Flight(FlightStatus status, String flightId, long scheduledDeparture,
            long estimatedDeparture, long actualDeparture, long scheduledArrival,
            long estimatedArrival, long actualArrival, String departureTerminal,
            String departureGate, String arrivalTerminal, String arrivalGate, int delay,
            Airline airline, String flightNumber, Place origin, Place destination,
            boolean listByDeparture, int travelTime) {
        this.status = status;
        this.flightId = flightId;
        this.scheduledDeparture = scheduledDeparture;
        this.estimatedDeparture = estimatedDeparture;
        this.actualDeparture = actualDeparture;
        this.scheduledArrival = scheduledArrival;
        this.estimatedArrival = estimatedArrival;
        this.actualArrival = actualArrival;
        this.departureTerminal = departureTerminal;
        this.departureGate = departureGate;
        this.arrivalTerminal = arrivalTerminal;
        this.arrivalGate = arrivalGate;
        this.delay = delay;
        this.airline = airline;
        this.flightNumber = flightNumber;
        this.origin = origin;
        this.destination = destination;
        this.listByDeparture = listByDeparture;
        this.travelTime = travelTime;
        this.listDepartureTime = firstKnown(scheduledDeparture, estimatedDeparture, actualDeparture);
        this.listArrivalTime = firstKnown(scheduledArrival, estimatedArrival, actualArrival);
    }

    private static long firstKnown(long first, long second, long third) {
        if (first != -1) {
            return first;
        }
        return second != -1 ? second : third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Same order as FlightCreator reads.
        p.writeSerializable(status);
        p.writeString(flightId);
        p.writeLong(scheduledDeparture);
        p.writeLong(estimatedDeparture);
        p.writeLong(actualDeparture);
        p.writeLong(scheduledArrival);
        p.writeLong(estimatedArrival);
        p.writeLong(actualArrival);
        p.writeString(departureTerminal);
        p.writeString(departureGate);
        p.writeString(arrivalTerminal);
        p.writeString(arrivalGate);
        p.writeInt(delay);
        p.writeParcelable(airline, flags);
        p.writeString(flightNumber);
        p.writeParcelable(origin, flags);
        p.writeParcelable(destination, flags);
        p.writeByte((byte) (listByDeparture ? 1 : 0));
        p.writeInt(travelTime);
    }
}
