/*
 * Shows the current route's proximity points as places. Route callbacks rebuild or clear the
 * places list and then tell the PlaceSourceListener, and collectNearby picks out the places inside
 * a box for the map.
 */
package com.garmin.android.obn.client.mpm.cache;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.nav.RouteListener;
import com.garmin.android.obn.client.service.nav.ProximityPoint;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class RoutePlaceSource implements PlaceSource, RouteListener {

    /**
     * Starts empty so collectNearby works before any route arrives; each route event assigns a new
     * list instead of changing this one.
     */
    private List places = Collections.emptyList();
    private final AtomicReference listener = new AtomicReference();

    public final void setListener(PlaceSourceListener listener) {
        this.listener.set(listener);
    }

    /**
     * All four edges are inclusive; each place's latitude and longitude go through Position to get
     * the x and y used in the test.
     */
    public final void collectNearby(List out, int left, int top, int right, int bottom) {
        for (int i = 0, count = places.size(); i < count; i++) {
            final Place place = (Place)places.get(i);
            final Position pt = new Position(place.getLatitude(), place.getLongitude());
            if (pt.x >= left && pt.x <= right) {
                if (pt.y >= top && pt.y <= bottom) {
                    out.add(place);
                }
            }
        }
    }

    @Override
    public final void onRouteChanged(Route route) {
        // A null route and a route with no proximity-point list both clear the source, so no
        // points from an earlier route remain.
        if (route == null) {
            places = Collections.emptyList();
        } else {
            final List list = route.getProximityPoints();
            if (list == null) {
                places = Collections.emptyList();
            } else {
                final int size = list.size();
                final ArrayList out = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    final ProximityPoint point = (ProximityPoint)list.get(i);
                    // Each point becomes a PROXIMITY_POINT place at its x and y with the proximity
                    // icon, in the order of the route's list.
                    final Place place = new Place(PlaceType.PROXIMITY_POINT, point.getX(), point.getY());
                    PlaceCategory.setCategoryIcon(place, DrawableIds.ic_proximity_point);
                    out.add(place);
                }
                places = out;
            }
        }

        final PlaceSourceListener l = (PlaceSourceListener)listener.get();
        if (l != null) {
            l.onSourceChanged(this);
        }
    }

    @Override
    public final void onRerouteRequested() {
        // A reroute drops the old points at once, and the listener is still notified so the map
        // can remove them.
        places = Collections.emptyList();

        final PlaceSourceListener l = (PlaceSourceListener)listener.get();
        if (l != null) {
            l.onSourceChanged(this);
        }
    }

}
