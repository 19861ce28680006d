/*
 * Turns a RouteRequest into a VehicleInfo message, sends it to the routing server through
 * ProtoQuery and keeps the returned Route. RouteRequest.build first calls buildRoutingFlags, which
 * packs stored settings into one int, and then creates this calculator; call() runs computeRoute.
 * computeRoute reads and briefly edits the request's places list and passes params to
 * RouteServiceRequest. It sets route only when the server answers with a known route type, so
 * getRoute returns null until a call() has succeeded.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;
import com.garmin.mapdata.VehicleInfoBuilder;
import com.garmin.mapdata.model.RouteType;
import com.garmin.mapdata.VehicleInfo;
import com.garmin.proto.mapdata.Waypoint;
import com.garmin.proto.mapdata.WaypointBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Computes routes
 */
public final class RouteCalculator implements Callable {
    /**
     * Passed to RouteServiceRequest on each computeRoute and exposed by getParams; nothing in this
     * class writes to it.
     */
    private final HashMap params;
    private Route route;
    private final RouteRequest request;
    private final Context context;

    RouteCalculator(Context context, RouteRequest routerequest) {
        request = routerequest;
        params = new HashMap();
        this.context = context;
    }

    /**
     * Returns the calculator itself rather than the Route, so a caller reads the result through
     * getRoute; failures arrive as RouteException.
     */
    @Override
    public final Object call() throws RouteException {
        return computeRoute();
    }

    /**
     * Passing -1 for both overrides makes buildRoutingFlags read the route preference and the
     * vehicle from stored settings.
     */
    public static int getRoutingFlags(Context context) {
        return buildRoutingFlags(context, -1, -1);
    }

    /**
     * Packs the settings into bit fields: avoidance bits 0–5, vehicle from bit 6, route preference
     * from bit 9, distance units from bit 11, the remaining avoidance bits from bit 13 and the
     * routing-mode bit at 17. The slots are ORed without masks, so a value wider than its slot
     * spills into the next one (a vehicle of 8 would set bit 9).
     */
    static int buildRoutingFlags(Context context, int i, int j) {
        int k = SettingsPrefs.getIntPreference(context, "avoidances", 0);
        int l = k >> 6;
        // The high part must be taken into l before this mask drops it.
        k &= 0x3f;
        int i1;
        int j1;
        int k1;
        int l1;
        if (i == -1)
            j1 = SettingsPrefs.getIntPreference(context, "route_preference", 0);
        else
            j1 = i;
        // Bit 17 is set only when the routingMode resource is 0.
        if (context.getResources().getInteger(ResBool.routingMode) == 0) {
            i1 = 1;
        } else {
            i1 = 0;
        }
        if (j == -1)
            k1 = SettingsPrefs.getIntPreference(context, "vehicle", 0);
        else
            k1 = j;
        l1 = SettingsPrefs.getIntPreference(context, "distance_units", 0);
        // For example, avoidances 69 (low part 5, high part 1), preference 1, vehicle 2, units 1
        // and routingMode 0 give 5 + 128 + 512 + 2048 + 8192 + 131072 = 141957.
        return i1 << 17 | (l1 << 11 | (k | k1 << 6 | j1 << 9) | l << 13);
    }

    public final Route getRoute() {
        return route;
    }

    public final HashMap getParams() {
        return params;
    }

    /**
     * Builds the server request from the route request, sends it and keeps the returned route.
     */
    private RouteCalculator computeRoute() throws RouteException {
        String s;
        int language = 0;
        VehicleInfo vehicleinfo;
        RouteServiceRequest serviceRequest;
        RouteRequest routerequest;
        Resources resources;
        Route sroute;
        Place place;
        Place place2;
        VehicleInfoBuilder displaybuilder;
        PointBuilder coordinatebuilder;
        PointBuilder coordinatebuilder2;

        routerequest = request;
        resources = context.getResources();
        displaybuilder = VehicleInfo.newBuilder();
        coordinatebuilder = Point.newBuilder();
        coordinatebuilder.setLatitude(routerequest.origin.x);
        coordinatebuilder.setLongitude(routerequest.origin.y);
        displaybuilder.setOrigin(coordinatebuilder);
        coordinatebuilder2 = Point.newBuilder();
        // The last place is the destination; it is taken off the list while the waypoints are added
        place = (Place) routerequest.places.get(routerequest.places.size() - 1);
        routerequest.places.remove(routerequest.places.size() - 1);
        coordinatebuilder2.setLatitude(place.getLatitude());
        coordinatebuilder2.setLongitude(place.getLongitude());
        displaybuilder.setDestination(coordinatebuilder2);
        // The route type is sent only when some flag is set and a type was chosen; RouteRequest
        // starts it at -1.
        if (routerequest.flags > 0 && routerequest.routeType != -1)
            displaybuilder.setRouteType(routerequest.routeType);
        // Only vehicle type 1 is treated as walking; any other value, including the unset -1,
        // routes by car.
        if (routerequest.vehicleType == 1) {
            if (SettingsPrefs.isPaidSubscription(context)) {
                displaybuilder.setTravelMode(RouteType.TYPE_MM);
                displaybuilder.setWalkingLimit(SettingsPrefs.getIntPreference(context, "limit_walking", 900));
                // XOR with 0x7fc flips bits 2–10 of the stored value, so the default 2044 (equal
                // to 0x7fc) is sent as 0.
                displaybuilder.setTransitTypes(SettingsPrefs.getIntPreference(context, "transit_types", 2044) ^ 0x7fc);
            } else {
                displaybuilder.setTravelMode(RouteType.TYPE_PEDESTRIAN);
            }
        } else {
            displaybuilder.setTravelMode(RouteType.TYPE_AUTOMOTIVE);
        }
        displaybuilder.setFastest(routerequest.fastest);
        displaybuilder.setAvoidHighways(routerequest.avoidHighways);
        // Here the encoded route goes out without a leg index; the later leg step sends it
        // together with one.
        if (routerequest.avoidHighways && routerequest.encodedRoute != null)
            displaybuilder.setEncodedRoute(routerequest.encodedRoute);
        displaybuilder.setRouteSounds(resources.getBoolean(ResBool.routeSounds));
        // The name takes precedence; the display name is sent as the description only when the
        // name is null or empty.
        if (place.getName() != null && place.getName().length() > 0) {
            displaybuilder.setName(place.getName());
        } else if ((s = place.getDisplayName(context)) != null && s.length() > 0) {
            displaybuilder.setDescription(s);
        }
        // With the destination removed, every remaining place becomes a waypoint in list order.
        if (routerequest.places.size() > 0) {
            int i = 0;
            while (i < routerequest.places.size()) {
                WaypointBuilder waypointbuilder = Waypoint.newBuilder();
                Place place1 = (Place) routerequest.places.get(i);
                if (place1.getName().length() != 0)
                    waypointbuilder.setName(place1.getName());
                else if ((s = place1.getDisplayName(context)) != null && s.length() > 0)
                    waypointbuilder.setDescription(s);
                PointBuilder coordinatebuilder3 = Point.newBuilder();
                coordinatebuilder3.setLatitude(place1.getLatitude());
                coordinatebuilder3.setLongitude(place1.getLongitude());
                waypointbuilder.setCoordinate(coordinatebuilder3);
                displaybuilder.addWaypoint(waypointbuilder);
                i++;
            }
        }
        // Putting the destination back restores the list, which the request shares with its
        // caller, and lets the lookup below find it at the end again.
        routerequest.places.add(place);
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("voice_directions", true);
        displaybuilder.setRoutingMode(0);
        displaybuilder.setGuidanceMode(0);
        displaybuilder.setAudioFormat("amr");
        displaybuilder.setUseTraffic(true);
        displaybuilder.setUseHistory(true);
        // English maps to 9 only in GB or AU and otherwise keeps 0; a language not listed gets -1.
        Locale locale = Locale.getDefault();
        String s1 = locale.getLanguage();
        if ("en".equals(s1)) {
            String country = locale.getCountry();
            if ("GB".equals(country) || "AU".equals(country))
                language = 9;
        } else
        if ("fr".equals(s1))
            language = 2;
        else
        if ("it".equals(s1))
            language = 6;
        else
        if ("de".equals(s1))
            language = 1;
        else
        if ("es".equals(s1))
            language = 8;
        else
        if ("pt".equals(s1))
            language = 4;
        else
            language = -1;
        displaybuilder.setLanguage(language);
        displaybuilder.setMapStyle(resources.getInteger(ResBool.mapStyle));
        displaybuilder.setDistanceUnits(resources.getInteger(ResBool.distanceUnits));
        displaybuilder.setMaxRouteDistance(routerequest.maxRouteDistance);
        displaybuilder.setFlags(routerequest.flags);
        displaybuilder.setTimestamp(System.currentTimeMillis());
        // The leg index and encoded route are sent only together; legIndex stays -1 unless
        // setLegFromRoute succeeded.
        if (routerequest.legIndex >= 0 && routerequest.encodedRoute != null) {
            displaybuilder.setLegIndex(routerequest.legIndex);
            displaybuilder.setEncodedRoute(routerequest.encodedRoute);
        }
        if (routerequest.name != null && routerequest.name.length() > 0)
            displaybuilder.setDisplayName(routerequest.name);
        vehicleinfo = displaybuilder.build();
        place2 = (Place) request.places.get(request.places.size() - 1);
        serviceRequest = new RouteServiceRequest(context, vehicleinfo, params, place2.getLatitude(), place2.getLongitude(), request);
        ProtoQuery query = new ProtoQuery(context, serviceRequest);
        // Result codes: 2 for a null route or one of unknown type, 4 for a connection failure with
        // error code 304, and 3 for any other connection or query failure.
        try {
            sroute = (Route) query.executeDefault();
            if (sroute == null || sroute.getRouteType() == RouteType.TYPE_UNKNOWN) {
                if (sroute == null)
                    s = "NULL";
                else
                    s = "Unkown route back from the server";
                throw new RouteException(s, 2);
            }
        } catch (ConnectionException e) {
            if (e.getErrorCode() == 304)
                throw new RouteException("No data connections avaialble", 4);
            throw new RouteException("Server Error recalculating route", 3);
        } catch (QueryException e) {
            throw new RouteException("Server Error recalculating route", 3);
        }
        // route is assigned only after the checks pass, so a failed call leaves any earlier route
        // in place.
        route = sroute;
        return this;
    }
}
