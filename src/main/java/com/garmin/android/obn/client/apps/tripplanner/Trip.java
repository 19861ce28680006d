package com.garmin.android.obn.client.apps.tripplanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.obn.client.location.Place;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A trip that a user plans to drive.
 */
public class Trip implements Parcelable {

    /**
     * Standard CREATOR object using an instance of this class to create an
     * object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TripCreator();

    /** Trip name. */
    private String name;

    /**
     * The itinerary of the Trip.
     */
    public ArrayList places;

    /**
     * Route trip time, set after trip's route has been calculated.
     */
    public int routeTime;

    /**
     * Route trip distance, set after trip's route has been calculated.
     */
    public int routeDistance;
    
    /**
     * Whether or not the trip is being edited, or being composed 
     * in the trip planner.
     */
    public boolean inPlanner;
    
    /**
     * Whether or not the trip still needs a name.
     */
    public boolean unnamed;

    /**
     * Creates a trip from a parcel.
     * 
     * @param p the parcel containing information about the trip
     * @param ignored not used
     */
    Trip(Parcel p, byte ignored) {
        // The unused byte only tells this constructor apart from the private one, so package code
        // can build a Trip from a parcel.
        this(p);
    }

    /**
     * Constructor from name
     */
    public Trip(final String tripName) {
        name = tripName;
        places = new ArrayList();
        inPlanner = false;
        unnamed = false;
    }

    /**
     * Creates a trip from a parcel.
     * 
     * @param p the parcel containing information about the trip
     */
    private Trip(Parcel p) {
        // Read order must match writeToParcel exactly: routeDistance, routeTime, unnamed, name
        // flag, name, count, places. inPlanner is not parcelled, so a read trip always has it
        // false.
        routeDistance = p.readInt();
        routeTime = p.readInt();
        
        // The array length must match the one element written.
        boolean[] bools = new boolean[1];
        p.readBooleanArray(bools);
        this.unnamed = bools[0];
        
        // 1 means a name string follows. 0 means the name was null and no string was written.
        if(p.readInt() == 1)
        {
            name = p.readString();
        }
        places = new ArrayList();
        int count = p.readInt();
        for (int i = 0; i < count; ++i) {
            Place loc = (Place) Place.CREATOR.createFromParcel(p);
            places.add(loc);
        }
    }

    /**
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write trip data to the Parcel.
     * 
     * @param p the parcel
     * @param flags the flags
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(routeDistance);
        p.writeInt(routeTime);
        
        // write either 0 or 1 to signify if name was null and that we should not read a String on the other end
        boolean[] bools = new boolean[1];
        bools[0] = this.unnamed;
        p.writeBooleanArray(bools);
        if(name == null)
        {
            p.writeInt(0);
        }
        else
        {
            p.writeInt(1);
            p.writeString(name);
        }
        
        // The count is written before the places so the reader knows how many Place records
        // follow.
        p.writeInt(places.size());
        Iterator itr = places.iterator();
        while (itr.hasNext()) {
            Place loc = (Place) itr.next();
            loc.writeToParcel(p, flags);
        }
    }

    /**
     * Get the name of the trip.
     * 
     * @return the name of the trip
     */
    public final String getName() {
        return name;
    }

    /**
     * Set the name of the trip
     * 
     * @param aName the name of the trip
     */
    public final void setName(final String aName) {
        name = aName;
    }

    /**
     * Put the trip on the intent.
     * 
     * @param i the intent
     */
    public final void putIntoIntent(final Intent i) {
        i.putExtra("com.garmin.android.tripplanner.Trip", this);
    }

    /**
     * Get the trip from the intent
     * 
     * @param i the intent
     * @return trip
     */
    public static Trip fromIntent(final Intent i) {
        // Returns null when the intent has no extras.
        Bundle bundle = i.getExtras();
        return bundle == null ? null : 
            (Trip) bundle.getParcelable(
                "com.garmin.android.tripplanner.Trip");
    }
}
