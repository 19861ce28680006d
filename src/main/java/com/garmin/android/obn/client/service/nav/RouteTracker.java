/*
 * Matches positions against a Route's legs and derives guidance from the match. checkPosition asks
 * findNearestSegment for the closest segment within a per-leg threshold, searching from currentLeg
 * onward; on a match it snaps lastPosition onto that segment and sets heading. In every case
 * updateGuidance then finds the next maneuver and fills the caller's ManeuverInfo with distances
 * and times. currentLeg, pointIndex, currentManeuver, heading and lastPosition carry over between
 * calls, and currentLeg and currentManeuver never move backward, so one tracker follows one trip
 * along one route.
 */
package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.nav.ManeuverIcons;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.nav.RouteStatus;
import com.garmin.android.obn.client.util.fixed.FixedPoint;
import com.garmin.android.obn.client.util.fixed.FixedTrig;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.List;

/**
 * Class for detecting if the user has strayed offroute, or if the destination has been reached.
 */
final class RouteTracker {
	static final double[] speedFactors = {
		1.0, 
		1.0, 
		1.0, 
		1.25,
		1.50, 
		1.75,
		2.25,
		2.55,
		3.00,
		3.00};

	/**
	 * colors, indexed by a leg's getLength() value, gives the match distance for that leg, and
	 * minWidth is the largest heading difference a matched segment may have.
	 */
	private final JunctionLayoutConfig thresholds;
    private final Position lastPosition = new Position();
    private final Route route;
    private int pointIndex; // Index of the matched segment's end point in the current leg
    private int heading;
    private int currentLeg; // Current leg index
    private int currentManeuver; // Current maneuver index

    /**
     * Constructor for a new RouteTracker; starts at the first leg that has vertices.
     * @param route
     * @param thresholds
     */
    public RouteTracker(final Route route, final JunctionLayoutConfig thresholds) {
        this.route = route;
        this.thresholds = thresholds;

        // If no leg has vertices, currentLeg keeps its default 0.
        for(int i = route.getFirstLegIndex(), j = route.countLegs(); i < j; i++)
        {
            if(route.hasLeg(i) && !route.getLeg(i).getVertices().isEmpty()) {
                currentLeg = i;
                break;
            }
        }

        currentManeuver = route.getFirstManeuverIndex();
    }

    /**
     * Walks the legs from currentLeg and, within each leg, its segments in order, keeping the
     * closest acceptable one. i is a heading or -1 for none, j is compared with ManeuverIcons
     * codes, and k receives the matched segment as x1, y1, x2, y2. Returns ON_ROUTE on a match and
     * OFF_ROUTE otherwise.
     */
    private RouteStatus findNearestSegment(Position position, int i, int j, int k[])
    {
        int l = Integer.MAX_VALUE;
        int i1 = -1;
        for(int j1 = currentLeg; j1 < route.countLegs(); j1++)
        {
            if(!route.hasLeg(j1))
                continue;
            RouteLeg leg = route.getLeg(j1);
            List list = leg.getVertices();
            if(list.isEmpty())
                continue;
            int k1 = leg.getLength();
            // A leg length outside the colors range falls back to index 0.
            if(k1 < 0 || k1 > -1 + thresholds.colors.length)
                k1 = 0;
            int l1 = thresholds.colors[k1];
            Position position1 = (Position)list.get(0);
            for(int i2 = 1; i2 < list.size(); i2++)
            {
                Position position2 = (Position)list.get(i2);
                int j2 = l;
                // Segments whose ends coincide after dropping the low 8 bits keep the previous
                // distance and are not tested.
                if(position1.x >> 8 != position2.x >> 8 || position1.y >> 8 != position2.y >> 8)
                {
                    // Distance from the position to the segment, -1 when it lies beside one end
                    j2 = Integer.MAX_VALUE;
                    try
                    {
                        long l2 = position1.x >> 8;
                        long l3 = position1.y >> 8;
                        long l4 = position2.x >> 8;
                        long l5 = position2.y >> 8;
                        long l6 = position.x >> 8;
                        long l7 = position.y >> 8;
                        // l8 and l9 are dot products taken at each end, and opposite signs mean
                        // the position projects outside the segment. For p1 (0,0), p2 (10,0) and
                        // position (4,3), l8 = 40 and l9 = 60 share a sign; the projection l8 /
                        // length is 4, and the distance is the other side of the right triangle,
                        // 3.
                        long l8 = (l2 - l4) * (l2 - l6) + (l3 - l5) * (l3 - l7);
                        long l9 = (l4 - l2) * (l4 - l6) + (l5 - l3) * (l5 - l7);
                        if(l8 > 0L && l9 < 0L || l8 < 0L && l9 > 0L)
                        {
                            j2 = -1;
                        } else
                        {
                            long l10 = FixedTrig.sqrt((l2 - l4) * (l2 - l4) + (l3 - l5) * (l3 - l5));
                            long l11 = FixedTrig.sqrt((l6 - l2) * (l6 - l2) + (l7 - l3) * (l7 - l3));
                            if(l10 != 0L)
                            {
                                l11 *= l11;
                                long l12 = l8 / l10;
                                l11 -= l12 * l12;
                                j2 = (int)FixedTrig.sqrt(l11);
                            } else
                            {
                                j2 = (int)l11;
                            }
                        }
                    }
                    catch(ArithmeticException arithmeticexception) { }
                    // An ArithmeticException leaves j2 at Integer.MAX_VALUE, so the segment cannot
                    // qualify. For -1, the distance to p1 is used instead, but only when both axis
                    // offsets are under the threshold; it is measured at the finer >>4 scale, and
                    // otherwise j2 stays -1.
                    if(j2 == -1)
                    {
                        long l13 = Math.abs(position1.x - position.x) >> 8;
                        long l14 = Math.abs(position1.y - position.y) >> 8;
                        if(l13 < l1 && l14 < l1)
                        {
                            l13 = Math.abs(position1.x - position.x) >> 4;
                            l14 = Math.abs(position1.y - position.y) >> 4;
                            j2 = (int)FixedTrig.sqrt(l13 * l13 + l14 * l14);
                        }
                    }
                    // A segment qualifies when its distance is under the threshold. It also
                    // qualifies with a positive distance, a heading given and a leg length code
                    // above 4, if the icon for that code is within 7 of j.
                    boolean flag = false;
                    if(j2 >= 0 && j2 < l1)
                        flag = true;
                    else
                    if(j2 > 0 && k1 > 4 && i != -1 && Math.abs(ManeuverIcons.iconForCode(k1) - j) < 7)
                        flag = true;
                    if(j2 >= 0 && flag)
                    {
                        // Segments pointing too far away from the heading are skipped
                        if(i != -1 && (short)Math.abs(i - (short)(FixedTrig.atan2(position2.y - position1.y, position2.x - position1.x) >> 16)) > thresholds.minWidth)
                        {
                            // Setting position2 to position1 makes the next segment start from the
                            // same point, skipping this vertex, and j2 = l keeps the previous
                            // distance.
                            position2 = position1;
                            j2 = l;
                        } else
                        {
                            // Before any match l is still Integer.MAX_VALUE, so this return only
                            // happens after a match: a qualifying segment no closer than the last
                            // one ends the search and keeps the earlier match.
                            if(j2 >= l)
                                return RouteStatus.ON_ROUTE;
                            // Records the match: the leg, the end vertex index, the raw position
                            // and the segment ends.
                            currentLeg = j1;
                            pointIndex = i2;
                            lastPosition.copyFrom(position);
                            k[0] = position1.x;
                            k[2] = position2.x;
                            k[1] = position1.y;
                            k[3] = position2.y;
                            i1 = j1;
                        }
                    } else
                    {
                        // After a match, the first segment that fails ends the search; before one,
                        // l stays unchanged.
                        if(i1 != -1)
                            return RouteStatus.ON_ROUTE;
                        j2 = l;
                    }
                }
                // l carries the last accepted distance into the comparison for the next segment.
                position1 = position2;
                l = j2;
            }

            // A match in this leg ends the search before later legs are tried; otherwise
            // currentLeg stays and the next leg is searched.
            if(i1 != -1)
                return RouteStatus.ON_ROUTE;
        }

        return RouteStatus.OFF_ROUTE;
    }

    /**
     * i and j go to findNearestSegment. Without a match, lastPosition becomes the raw position,
     * and NEW_MANEUVER from updateGuidance takes precedence over OFF_ROUTE.
     */
    public final RouteStatus checkPosition(Position position, int i, int j, ManeuverInfo maneuverinfo)
    {
        RouteStatus nearestSegmentStatus;
        int ai[] = new int[4];
        nearestSegmentStatus = findNearestSegment(position, i, j, ai);
        if(nearestSegmentStatus != RouteStatus.ON_ROUTE)
        {
            lastPosition.copyFrom(position);
            RouteStatus guidanceStatus = updateGuidance(maneuverinfo);
            if(guidanceStatus == RouteStatus.NEW_MANEUVER)
                return guidanceStatus;
            else
                return nearestSegmentStatus;
        }
        // With a match, the segment ends and the position are scaled down by 16. l1 is the dot
        // product of (position − p2) and (p1 − p2), which is the projection length from p2 toward
        // p1 times the segment length.
        int x1 = ai[0] >> 4;
        int y1 = ai[1] >> 4;
        int x2 = ai[2] >> 4;
        int y2 = ai[3] >> 4;
        long l1 = ((position.x >> 4) - x2) * (x1 - x2) + ((position.y >> 4) - y2) * (y1 - y2);
        int l = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Integer square root of the squared segment length
        long l2 = 0L;
        long l3;
        // Digit-by-digit root: each step tries the next bit pair, after which l2 holds the floor
        // root and l the remainder; for example, 15 gives root 3 and remainder 6.
        for(l3 = 0x40000000L; l3 != 0L; l3 >>= 2)
        {
            long l4 = l2 + l3;
            if(l4 <= l)
            {
                l = (int)(l - l4);
                l2 = l4 + l3;
            }
            l2 >>= 1;
        }

        // Rounds to nearest: a remainder above the root means the true root is at least root +
        // 0.5, so 15 becomes 4 while 12 (root 3, remainder 3) stays 3.
        long segmentLength = (int)(l > l2 ? l2 + 1L : l2);
        // A zero-length segment leaves lastPosition at the raw position copied during the match
        // and leaves heading unchanged.
        if(segmentLength != 0L)
        {
            // Project the position onto the segment
            long projection = l1 / segmentLength;
            // The unit vector from p1 to p2 is formed from operands shifted by 16. Stepping back
            // projection units from p2 and scaling up by 16 gives the snapped point.
            int unitX = FixedPoint.divide(x2 - x1 << 16, (int)(segmentLength << 16));
            int unitY = FixedPoint.divide(y2 - y1 << 16, (int)(segmentLength << 16));
            int k1 = x2 - (FixedPoint.multiply(unitX, (int)projection << 16) >> 16) << 4;
            int i2 = y2 - (FixedPoint.multiply(unitY, (int)projection << 16) >> 16) << 4;
            // heading keeps the upper 16 bits of the atan2 of the unscaled segment.
            int angle = FixedTrig.atan2(ai[3] - ai[1], ai[2] - ai[0]);
            lastPosition.setPosition(k1, i2);
            heading = angle >> 16;
        }
        nearestSegmentStatus = updateGuidance(maneuverinfo);
        return nearestSegmentStatus;
    }

    /**
     * The next maneuver is the first index after currentLeg for which hasManeuver holds, so legs
     * and maneuvers share one index space. Without one the result is DESTINATION, and maneuverinfo
     * is left as it was.
     */
    private RouteStatus updateGuidance(ManeuverInfo maneuverinfo)
    {
        int ai[];
        int ai1[];
        RouteStatus routestatus;
        routestatus = RouteStatus.ON_ROUTE;
        List list = null;
        int i = -1;
        for(int j = currentLeg + 1; j < route.countLegs(); j++)
        {
            if(!route.hasManeuver(j))
                continue;
            i = j;
            break;
        }

        // Lane steps come from the leg right after that maneuver if it has any; otherwise
        // laneSteps is set to null.
        if(i != -1 && i + 1 < route.countLegs())
        {
            RouteLeg nextleg = route.getLeg(i + 1);
            if(nextleg != null && nextleg.hasSteps())
                list = nextleg.getSteps();
        }
        if(i == -1)
            return RouteStatus.DESTINATION;
        // NEW_MANEUVER is reported once per maneuver, since currentManeuver only grows.
        if(i > currentManeuver)
        {
            routestatus = RouteStatus.NEW_MANEUVER;
            currentManeuver = i;
        }
        // Distance and time left on the current leg
        if(currentLeg < 0 || currentLeg > route.countLegs())
            ai1 = (new int[] {
                0, 0
            });
        else
        {
            // Remaining distance runs from lastPosition through the leg's vertices from pointIndex
            // to the end. Time is prorated from getEndTime; for example, 250 left of a 1000-long
            // leg with end time 120 gives 30.
            RouteLeg route1 = route.getLeg(currentLeg);
            List list1 = route1.getVertices();
            int i1 = list1.size();
            Position position = lastPosition;
            int k = 0;
            for(int l = pointIndex; l < i1; l++)
            {
                Position position1 = (Position)list1.get(l);
                k = (int)(k + GeoDistance.distance(position, position1));
                position = position1;
            }

            ai1 = (new int[] {
                k, route1.computeLength() != 0 ? route1.getEndTime() * k / route1.computeLength() : 0
            });
        }
        // Distance and time of the following legs up to the next maneuver with a sub type
        int ai2[] = null;
        int j2 = 0;
        int k2 = 0;
        // Every index holding a leg adds its length and end time and continues; only an index
        // without a leg whose maneuver has a non-zero getSubType stops the sum.
        for(int k = currentLeg + 1; k < route.countLegs(); k++)
        {
            if(route.hasLeg(k))
            {
                RouteLeg route2 = route.getLeg(k);
                j2 += route2.computeLength();
                k2 += route2.getEndTime();
                continue;
            }
            if(route.hasManeuver(k) && route.getManeuver(k).getSubType() != 0)
                break;
        }

        ai2 = (new int[] {
            j2, k2
        });
        int distance = ai1[0] + ai2[0];
        int time = ai1[1] + ai2[1];
        // If the current maneuver is already of kind 8 or 9, the stage totals get no maneuver
        // terms and equal the leg-based figures.
        boolean flag = false;
        if(route.hasManeuver(currentManeuver))
        {
            Maneuver maneuver = route.getManeuver(currentManeuver);
            if(maneuver.getKind() == 8 || maneuver.getKind() == 9)
                flag = true;
        }
        int totalTime = time;
        int totalDistance = distance;
        int stageTime = time;
        int stageDistance = distance;
        // The totals add each maneuver's duration from currentManeuver on, and its getSubType as
        // distance for the later ones; the stage sums do the same up to and including the first
        // maneuver of kind 8 or 9.
        for(int k = currentManeuver; k < route.countLegs(); k++)
        {
            if(!route.hasManeuver(k))
                continue;
            Maneuver maneuver1 = route.getManeuver(k);
            totalTime += maneuver1.getDurationSeconds();
            if(k != currentManeuver)
                totalDistance += maneuver1.getSubType();
            // Sums up to the first maneuver of kind 8 or 9
            if(!flag)
            {
                stageTime += maneuver1.getDurationSeconds();
                if(k != currentManeuver)
                    stageDistance += maneuver1.getSubType();
                if(maneuver1.getKind() == 8 || maneuver1.getKind() == 9)
                    flag = true;
            }
        }

        ai = (new int[] {
            distance, time, totalDistance, totalTime, stageDistance, stageTime
        });
        // maneuverinfo describes maneuver i, the next one found above, while maneuverIndex reports
        // currentManeuver.
        Maneuver maneuver2 = route.getManeuver(i);
        maneuverinfo.maneuver = maneuver2;
        // The waypoint totals are the stage totals: up to the first maneuver of kind 8 or 9.
        maneuverinfo.distanceToManeuver = ai[0];
        maneuverinfo.distanceToWaypoint = ai[4];
        maneuverinfo.distanceToDestination = ai[2];
        maneuverinfo.timeToManeuver = ai[1];
        maneuverinfo.timeToWaypoint = ai[5];
        maneuverinfo.timeToDestination = ai[3];
        maneuverinfo.currentLegIndex = currentLeg;
        maneuverinfo.vertexIndex = pointIndex;
        maneuverinfo.maneuverIndex = currentManeuver;
        maneuverinfo.heading = heading;
        maneuverinfo.position.copyFrom(lastPosition);
        // Kind 8 marks a waypoint; kind 9 is not flagged here.
        maneuverinfo.isLastManeuver = maneuver2.index == route.maneuverCount - 1;
        maneuverinfo.isWaypoint = maneuver2.getKind() == 8;
        RouteLeg route3 = route.getLeg(currentLeg);
        // With no leg at currentLeg, legLength, name and anchorPosition keep their old values; the
        // anchor is the end vertex of the matched segment.
        if(route3 != null) {
			Position position2 = (Position)route3.getVertices().get(pointIndex);
			maneuverinfo.legLength = route3.getLength();
			maneuverinfo.name = route3.getName();
			maneuverinfo.anchorPosition = new Position(position2);
        }

        maneuverinfo.laneSteps = list;
        return routestatus;
    }
}
