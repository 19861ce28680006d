/*
 * Answers route-progress questions by combining a fixed Route with live readings from a
 * NavServiceConnection. Leg-index methods search the route for legs that carry a maneuver, and the
 * lookahead index marks where the final stretch of legs, up to a total length of 2415, begins.
 * Time getters turn the navigator's seconds into milliseconds and cache the last non-negative
 * reading, so a negative reading returns the previous value. The navigator must be non-null, since
 * the constructor already asks it for the arrival time.
 */
package com.garmin.android.obn.client.mpm;

import android.util.Log;

import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteLeg;

public final class RouteTracker
{
    private final NavServiceConnection navigator;
    private final Route route;
    private final long arrivalTimeMillis;
    private final int firstManeuverIndex;
    private final int lookaheadStartIndex;

    /**
     * Cached estimates start at 0 and stay there until the navigator reports a non-negative value.
     */
    private long remainingTimeMillis;
    private long nextManeuverTimeMillis;
    private long waypointTimeMillis;

    public RouteTracker(NavServiceConnection navigator, Route route)
    {
        if (route == null)
        {
            throw new NullPointerException("route is null");
        }
        this.navigator = navigator;
        this.route = route;
        lookaheadStartIndex = computeLookaheadIndex();
        // The first leg after leg 0 that has a maneuver, or -1.
        firstManeuverIndex = findNextManeuverIndex(0);
        arrivalTimeMillis = getArrivalTimeMillis();
    }

    /**
     * Walks back from the last leg to leg 1, skipping null legs and adding lengths, and returns
     * the earliest leg whose running total stays within 1500 * 1.61 = 2415. For legs 5, 4 and 3 of
     * length 1000, the totals 1000 and 2000 move the result to 4, and 3000 stops the loop, so 4 is
     * returned. If the last leg alone exceeds 2415, the last leg index is returned.
     */
    private int computeLookaheadIndex()
    {
        Route route = this.route;
        int distance = 0;
        int result = route.getLastLegIndex();
        for (int i = route.getLastLegIndex(); i > 0; i--)
        {
            RouteLeg leg = route.getLeg(i);
            if (leg != null)
            {
                distance += leg.computeLength();
                if (distance > 1500 * 1.61f)
                {
                    break;
                }
                result = i;
            }
        }
        return result;
    }

    /**
     * Returns the first leg strictly after the given index that has a maneuver, or -1 when there
     * is none or the index is negative.
     */
    private int findNextManeuverIndex(int currentRouteLegIndex)
    {
        if (currentRouteLegIndex < 0)
        {
            return -1;
        }
        Route route = this.route;
        for (int i = currentRouteLegIndex + 1, size = route.countLegs(); i < size; i++)
        {
            if (route.hasManeuver(i))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Indices past the last leg are clamped to it first, and where no later maneuver exists this
     * returns 0 instead of -1.
     */
    public final int getNextManeuverIndex(int currentRouteLegIndex)
    {
        Route route = this.route;
        if (currentRouteLegIndex > route.getLastLegIndex())
        {
            currentRouteLegIndex = route.getLastLegIndex();
        }
        int maneuverIndex = findNextManeuverIndex(currentRouteLegIndex);
        if (maneuverIndex == -1)
        {
            maneuverIndex = 0;
            if (Log.isLoggable("RouteTracker", Log.DEBUG))
            {
                Log.d("RouteTracker", "getManeuverInformationAfter: Whooa, only one guidance point exist");
            }
        }
        return maneuverIndex;
    }

    public final RouteLeg getLeg(int currentRouteLegIndex)
    {
        return route.getLeg(currentRouteLegIndex);
    }

    private boolean isManeuverAt(int routeLegIndex)
    {
        Maneuver maneuver = route.getManeuver(routeLegIndex);
        return (maneuver != null) && (maneuver.isTurn());
    }

    /**
     * Returns false for index 0 or below, and also when the maneuvers before and after the current
     * leg are both turns and the next one's subtype is below 805. Otherwise the maneuver counts as
     * far when leg current-1 has no maneuver, or when leg current+1 has one and the current leg is
     * longer than 805. Failing those, it counts as far when the next maneuver's subtype is above
     * 805, and a missing next maneuver gives false.
     */
    public final boolean isNextManeuverFar(int currentRouteLegIndex)
    {
        if (currentRouteLegIndex <= 0)
        {
            return false;
        }
        Route route = this.route;

        boolean prevLegIsTurn = false;
        if (currentRouteLegIndex > 0)
        {
            Route route2 = this.route;
            int prevTurnIndex = -1;
            if(currentRouteLegIndex >= 0)
            {
                // Search backwards for the previous maneuver, starting just before the current index.
                Route mRoute = this.route;
                int nextIndex = currentRouteLegIndex - 1;
                while (nextIndex >= 0)
                {
                    if (mRoute.hasManeuver(nextIndex))
                    {
                        prevTurnIndex = nextIndex;
                        break;
                    }
                    nextIndex--;
                }
            }
            if (isManeuverAt(prevTurnIndex))
            {
                int nextTurnIndex = findNextManeuverIndex(currentRouteLegIndex);
                if (isManeuverAt(nextTurnIndex))
                {
                    int nextTurnModifier = route2.getManeuver(nextTurnIndex).getSubType();
                    if (nextTurnModifier < 805)
                    {
                        prevLegIsTurn = true;
                    }
                }
            }
        }
        if (!prevLegIsTurn)
        {
            if (!route.hasManeuver(currentRouteLegIndex - 1))
            {
                return true;
            }
            if (route.hasManeuver(currentRouteLegIndex + 1))
            {
                return route.getLeg(currentRouteLegIndex).computeLength() > 805; // approximately 0.5 mile.
            }
            int nextManeuverIndex = findNextManeuverIndex(currentRouteLegIndex);
            if (nextManeuverIndex == -1)
            {
                return false;
            }
            int maneuverModifier = route.getManeuver(nextManeuverIndex).getSubType();
            return maneuverModifier > 805;
        }
        return false;
    }

    public final long getArrivalTimeMillis()
    {
        // While arriving, the estimate is not refreshed, and the cached remaining time is added to
        // the current clock.
        if (navigator.getState() != NavState.IS_ARRIVING)
        {
            int estimatedInSeconds = navigator.getTimeToDestination();
            if (estimatedInSeconds >= 0)
            {
                remainingTimeMillis = estimatedInSeconds * 1000;
            }
        }
        return System.currentTimeMillis() + remainingTimeMillis;
    }

    /**
     * Unlike getArrivalTimeMillis, this refreshes regardless of navigation state and returns a
     * duration rather than a clock time.
     */
    public final long getTimeToDestinationMillis()
    {
        int estimatedInSeconds = navigator.getTimeToDestination();
        if (estimatedInSeconds >= 0)
        {
            remainingTimeMillis = estimatedInSeconds * 1000;
        }
        return remainingTimeMillis;
    }

    public final int getDistanceToDestination()
    {
        return navigator.getDistanceToDestination();
    }

    public final long getNextManeuverArrivalMillis()
    {
        // Follows the same rule as getArrivalTimeMillis, but for the next maneuver, sharing its
        // cache with getNextManeuverOffsetMillis.
        if (navigator.getState() != NavState.IS_ARRIVING)
        {
            int estimatedInSec = navigator.getTimeToManeuver();
            if (estimatedInSec >= 0)
            {
                nextManeuverTimeMillis = estimatedInSec * 1000;
            }
        }
        return System.currentTimeMillis() + nextManeuverTimeMillis;
    }

    public final long getNextManeuverOffsetMillis()
    {
        int estimatedInSec = navigator.getTimeToManeuver();
        if (estimatedInSec >= 0)
        {
            nextManeuverTimeMillis = estimatedInSec * 1000;
        }
        return nextManeuverTimeMillis;
    }

    public final int getNextManeuverDistance()
    {
        return navigator.getManeuverDistance();
    }

    public final long getWaypointTimeMillis()
    {
        // Keeps the previous waypoint time when the navigator reports a negative estimate.
        int estimatedInSeconds = navigator.getTimeToWaypoint();
        if (estimatedInSeconds >= 0)
        {
            waypointTimeMillis = estimatedInSeconds * 1000;
        }
        return waypointTimeMillis;
    }

    public final int getWaypointDistance()
    {
        return navigator.getDistanceToWaypoint();
    }

    /**
     * True for legs from the index found by computeLookaheadIndex at construction onward.
     */
    public final boolean isBeyondLookahead(int routeLegIndex)
    {
        return routeLegIndex >= lookaheadStartIndex;
    }

}
