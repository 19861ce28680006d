/*
 * Attaches public-transit stop data to a place: travel mode, line name, line end, line color,
 * departure time, itinerary text, map and node ids, adjacent stops, icon and whether the stop lies
 * along the route. All values are stored in the Place's extras Bundle. When the place, its extras
 * or a key is missing, getters return null, 0, -1 or walking mode. setClassLoader prepares the
 * Bundle so its parcelable entries can be read.
 */
package com.garmin.android.obn.client.location.placedata;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.garmin.android.obn.client.location.Place;
import com.garmin.mapdata.TravelMode;

import java.util.ArrayList;
import java.util.List;

public final class PlaceTransitStop {
    /**
     * Access is guarded by synchronizing on the array itself, as clearCache does.
     */
    private static final SparseArray transitCache = new SparseArray();

    public static void setClassLoader(Context context, Place place) {
        // Giving the extras the app's class loader lets parcelable entries, such as the adjacent
        // stops, be rebuilt from a parcel.
        place.getExtras().setClassLoader(context.getClassLoader());
    }

    public static void setStopAlongRoute(Place place, boolean stopAlongRoute) {
        place.getExtras().putBoolean("transitstop.STOP_ALONG_ROUTE", stopAlongRoute);
    }

    public static boolean isStopAlongRoute(Place place) {
        // The explicit false default means an unset flag reads as not along the route.
        return place.getExtras().getBoolean("transitstop.STOP_ALONG_ROUTE", false);
    }

    public static void setTransitType(Place place, TravelMode type) {
        // Stored as the enum's int value; getTransitType maps it back with fromValue.
        place.getExtras().putInt("transitstop.type", type.getValue());
    }

    public static TravelMode getTransitType(Place place) {
        if (place == null) {
            return TravelMode.MODE_WALKING;
        }
        Bundle extras = place.getExtras();
        // A missing key reads as 0 and is passed to fromValue, so the result for an unset type
        // depends on what 0 maps to.
        return extras == null ? TravelMode.MODE_WALKING : TravelMode.fromValue(extras.getInt("transitstop.type"));
    }

    public static void setLineName(Place place, String lineName) {
        place.getExtras().putString("transitstop.line_name", lineName);
    }

    public static String getLineName(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("transitstop.line_name");
    }

    public static void setLineEnd(Place place, String lineEnd) {
        place.getExtras().putString("transitstop.line_end", lineEnd);
    }

    public static String getLineEnd(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("transitstop.line_end");
    }

    public static void setLineColor(Place place, int color) {
        place.getExtras().putInt("transitstop.line_color", color);
    }

    public static int getLineColor(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            // Because the key is checked first, a stored 0 is returned as is. A color stored as -1
            // (opaque white in ARGB) cannot be told apart from a missing color.
            if (!(bundle == null || !bundle.containsKey("transitstop.line_color"))) {
                return bundle.getInt("transitstop.line_color");
            }
        }
        return -1;
    }

    public static void setLineDepartureDate(Place place, long timeInMillis) {
        place.getExtras().putLong("transitstop.LINE_DEPARTURE_DATE", timeInMillis);
    }

    public static void setItineraryText(Place place, String itineraryText) {
        place.getExtras().putString("transitstop.ITINERARY_TEXT", itineraryText);
    }

    public static String getItineraryText(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("transitstop.ITINERARY_TEXT");
    }

    public static void setMapId(Place place, int mapId) {
        place.getExtras().putInt("transitstop.MAP_ID", mapId);
    }

    public static int getMapId(Place place) {
        if (place == null) {
            return 0;
        }
        Bundle extras = place.getExtras();
        // getInt defaults to 0, so an unset map id and an id of 0 look the same.
        return extras == null ? 0 : extras.getInt("transitstop.MAP_ID");
    }

    public static void setNodeId(Place place, int nodeId) {
        place.getExtras().putInt("transitstop.NODE_ID", nodeId);
    }

    public static int getNodeId(Place place) {
        if (place == null) {
            return 0;
        }
        Bundle extras = place.getExtras();
        return extras == null ? 0 : extras.getInt("transitstop.NODE_ID");
    }

    public static void setAdjacentStops(Place place, ArrayList adjacentStops) {
        // The list elements must be Parcelables for the Bundle to store them.
        place.getExtras().putParcelableArrayList("transitstop.ADJACENT_STOPS", adjacentStops);
    }

    public static List getAdjacentStops(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getParcelableArrayList("transitstop.ADJACENT_STOPS");
    }

    public static void setIcon(Place place, int resourceId) {
        place.getExtras().putInt("transitstop.icon", resourceId);
    }

    public static void clearCache() {
        synchronized (transitCache) {
            transitCache.clear();
        }
    }
}
