/*
 * Parcelable value holding one transit stop's id and name and its route's number, headsign and
 * color. It is built either from a protobuf TransitStopEntry or from a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both must change
 * together. Equality compares route number, color, name and headsign, not stop id; hashCode is
 * constant.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.proto.mapdata.RouteColor;
import com.garmin.proto.mapdata.StopDetails;
import com.garmin.proto.mapdata.TransitRoute;
import com.garmin.proto.mapdata.TransitStopEntry;
import com.garmin.mapdata.TravelMode;

public class TransitStop implements Parcelable
{
    /**
     * Android reads this static field to recreate instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new TransitStopCreator();

    private String name;
    private long stopId;
    private int color;
    private String routeNumber;
    private String headsign;

    @SuppressWarnings("unused")
    private String routeDescription;
    @SuppressWarnings("unused")
    private int sortOrder;
    @SuppressWarnings("unused")
    private int transitCode;
    @SuppressWarnings("unused")
    private TravelMode mode;

    public TransitStop(TransitStopEntry stop)
    {
        this.stopId = stop.getStopId();

        StopDetails stopdata = stop.getStop();
        this.name = stopdata.getName();
        this.sortOrder = stopdata.getCode().getSortOrder();
        this.transitCode = stopdata.getCode().getTransitCode();

        TransitRoute route = stop.getRoute();
        this.mode = route.getMode();
        this.routeNumber = route.getRouteNumber();
        this.routeDescription = route.getRouteDescription();
        this.headsign = route.getHeadsign();

        RouteColor routeColor = route.getColor();
        // Color.rgb packs the three channels with full alpha; red 255, green 0, blue 0 gives
        // 0xFFFF0000.
        this.color = Color.rgb(routeColor.getRed(), routeColor.getGreen(), routeColor.getBlue());
    }

    /**
     * Read order: stop id, name, sort order, transit code, mode number, route number, route
     * description, headsign, color; it mirrors writeToParcel field by field.
     */
    public TransitStop(Parcel p)
    {
        this.stopId = p.readLong();
        this.name = p.readString();
        this.sortOrder = p.readInt();
        this.transitCode = p.readInt();
        this.mode = TravelMode.fromValue(p.readInt());
        this.routeNumber = p.readString();
        this.routeDescription = p.readString();
        this.headsign = p.readString();
        this.color = p.readInt();
    }

    public final String getName()
    {
        return this.name;
    }

    public final long getStopId()
    {
        return this.stopId;
    }

    public final int getColor()
    {
        return this.color;
    }

    public final String getRouteNumber()
    {
        return this.routeNumber;
    }

    public final String getHeadsign()
    {
        return this.headsign;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two stops with different stop ids but the same route number, color, name and headsign
        // compare equal.
        TransitStop other = (TransitStop)o;
        return other.routeNumber.equals(this.routeNumber)
            && other.color == this.color
            && other.name.equals(this.name)
            && other.headsign.equals(this.headsign);
    }

    @Override
    public int hashCode()
    {
        // Every instance returns 1, which stays consistent with equals whatever fields it
        // compares.
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each write must stay in step with the Parcel constructor's reads; a reordering would
        // shift every later field.
        dest.writeLong(this.stopId);
        dest.writeString(this.name);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.transitCode);
        // The mode is written as its number and restored with TravelMode.fromValue(int).
        dest.writeInt(this.mode.getNumber());
        dest.writeString(this.routeNumber);
        dest.writeString(this.routeDescription);
        dest.writeString(this.headsign);
        dest.writeInt(this.color);
    }
}
