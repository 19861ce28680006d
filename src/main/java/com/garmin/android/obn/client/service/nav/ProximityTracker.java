/*
 * Tells whether a moving position is near a list of proximity points, using fixed-point distances
 * from GeoDistance.distanceFixed. The static isNearAnyPoint judges a whole location history at
 * once, while a ProximityTracker instance moves each point through two stages: advanceNearPoint
 * shifts it from remaining to passed within 1000 units, and consumeNearPoint drops it within 250.
 * Points never return to remainingPoints, so each stage fires at most once per point.
 */
package com.garmin.android.obn.client.service.nav;

import android.location.Location;

import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ProximityTracker {
    private ArrayList<ProximityPoint> remainingPoints;
    private ArrayList<ProximityPoint> passedPoints;

    /**
     * True when any location lies within 250 of some point, or when one point's distances under
     * 1000 never grow in location order; 900, 700, 400 gives true, 400, 700 does not, and a single
     * close reading counts as approaching.
     */
    public static boolean isNearAnyPoint(List<ProximityPoint> points, LinkedList<Location> locations) {
        for (ProximityPoint point : points) {
            ArrayList<Integer> distances = new ArrayList<>();
            Iterator<Location> it = locations.iterator();
            while (it.hasNext()) {
                Location curLocation = it.next();
                int milliLongitude = GeoDistance.toFixedAngle(curLocation.getLongitude());
                int distance = (int) GeoDistance.distanceFixed(GeoDistance.toFixedAngle(curLocation.getLatitude()), milliLongitude, point.getX(), point.getY());
                if (distance < 250) {
                    return true;
                }
                if (distance < 1000) {
                    distances.add(Integer.valueOf(distance));
                }
            }
            // distances that never grow mean the point is being approached
            if (distances.size() != 0 && isSortedDescending(distances)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for empty and one-element lists, and equal neighbours pass; the scan stops at the first
     * increase.
     */
    private static boolean isSortedDescending(ArrayList<Integer> list) {
        boolean retval = false;
        int i = 0;
        while (true) {
            if (i < list.size() - 1) {
                if (list.get(i).intValue() < list.get(i + 1).intValue()) {
                    break;
                }
                i++;
            } else {
                retval = true;
                break;
            }
        }
        return retval;
    }

    public ProximityTracker(List<ProximityPoint> points) {
        this.remainingPoints = new ArrayList<>(points);
        this.passedPoints = new ArrayList<>(points.size());
    }

    /**
     * At most one point moves per call, the first within range in list order.
     */
    public boolean advanceNearPoint(int milliLatitude, int milliLongitude) {
        Iterator<ProximityPoint> iter = this.remainingPoints.iterator();
        while (iter.hasNext()) {
            ProximityPoint point = iter.next();
            int distance = (int) GeoDistance.distanceFixed(milliLatitude, milliLongitude, point.getX(), point.getY());
            if (distance < 1000) {
                iter.remove();
                this.passedPoints.add(point);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first passed point within 250, in list order.
     */
    public boolean consumeNearPoint(int milliLatitude, int milliLongitude) {
        Iterator<ProximityPoint> iter = this.passedPoints.iterator();
        while (iter.hasNext()) {
            ProximityPoint point = iter.next();
            int distance = (int) GeoDistance.distanceFixed(milliLatitude, milliLongitude, point.getX(), point.getY());
            if (distance < 250) {
                iter.remove();
                return true;
            }
        }
        return false;
    }
}
