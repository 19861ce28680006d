/*
 * Holds the inputs of one route calculation. Setters fill package-private fields that
 * RouteCalculator reads directly, and build checks them and creates the calculator around this
 * same object. A value of -1 in routeType, legIndex, vehicleType or routePreference means unset.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;

import com.garmin.android.obn.client.nav.Position;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the parameters of a route request; build() creates the RouteCalculator for them.
 */
public final class RouteRequest
{
    int flags;
    boolean fastest;
    boolean avoidHighways;
    Position origin;

    String encodedRoute;
    String name;
    ArrayList places;

    int routeType;
    int maxRouteDistance;

    int legIndex;
    int vehicleType;
    private int routePreference;

    public RouteRequest()
    {
        routeType = -1;
        maxRouteDistance = 0x20000;
        legIndex = -1;
        vehicleType = -1;
        routePreference = -1;
    }

    /**
     * Throws NullPointerException without an origin or with no places. Otherwise it stores the
     * packed routing flags from buildRoutingFlags in maxRouteDistance, replacing the 0x20000
     * default. Changes made to this request before call() still reach the query.
     */
    public final RouteCalculator build(Context context1)
    {
        if(origin == null)
            throw new NullPointerException("No origin supplied.");
        if(places == null || places.size() == 0)
            throw new NullPointerException("No destination supplied.");
        else
            maxRouteDistance = RouteCalculator.buildRoutingFlags(context1, routePreference, vehicleType);
        return new RouteCalculator(context1, this);
    }

    public final void setVehicleType(int vt)
    {
        vehicleType = vt;
    }
    
    public final void setRoutePreference(int rp)
    {
        routePreference = rp;
    }

    public final void setOrigin(Position origin1)
    {
        origin = new Position(origin1);
    }

    public final void setRouteType(int routeType1)
    {
        routeType = routeType1;
    }

    /**
     * On success encodedRoute holds the UTF-8 URL-encoded serialization of route1 from j. On
     * IOException both fields return to unset, so computeRoute sends no leg.
     */
    public final void setLegFromRoute(int i, Route route1, int j)
    {
        try
        {
            encodedRoute = URLEncoder.encode(route1.serializeFrom(j), "UTF-8");
            legIndex = i;
            return;
        }
        catch(IOException ioexception)
        {
            encodedRoute = null;
            legIndex = -1;
            return;
        }
    }

    public final void setEncodedRoute(String encodedRoute)
    {
        this.encodedRoute = encodedRoute;
    }

    /**
     * Copies the list so later edits by the caller don't reach the request; the last element is
     * the destination.
     */
    public final void setPlaces(ArrayList places)
    {
        this.places = new ArrayList(places);
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setFastest(boolean fastest)
    {
        this.fastest = fastest;
    }

    public final void setAvoidHighways(boolean avoidhighways)
    {
        avoidHighways = avoidhighways;
    }

    public final void setFlags(int flags1)
    {
        flags = flags1;
    }

    public final List getPlaces()
    {
        return Collections.unmodifiableList(places);
    }
}
