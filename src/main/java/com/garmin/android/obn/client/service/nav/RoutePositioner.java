/*
 * Simulated movement is driven by one running distance. advanceTimed or advanceFixed add speed
 * times timeScale to distanceTravelled. advanceLegs then moves to the leg that contains that
 * distance and sets its speed, and interpolateWithinLeg places currentPosition and bearing between
 * that leg's vertices. seekToLeg resets this state and jumps to the start of a leg. Speed is 0
 * after construction or a seek, so the first advance adds no distance and only sets the speed for
 * the next one.
 */
package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.nav.ManeuverIcons;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.util.fixed.FixedTrig;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.List;

/**
 * Moves a position along a route, either by elapsed time or by fixed steps.
 */
public final class RoutePositioner {
    private final Route route;
    private final int timeScale;
    /**
     * A value of 1 selects the fixed walking speed of 5 in advanceLegs.
     */
    private final int direction;

    private final Position currentPosition;
    private float bearing;
    private int speed;
    private int legIndex;
    private int legPointIndex;
    private int distanceTravelled;
    private int legOffset; // distance up to but not including legIndex
    private int segmentDistance; // Distance from legOffset to the leg point at legPointIndex
    private long lastTimeMillis;
    
    public RoutePositioner(Route route, int timeScale, int direction) {
        this.route = route;
        this.timeScale = timeScale;
        this.direction = direction;
        
        currentPosition = new Position(route.startPosition);
        
        // Seek to first leg with shape points to compute initial bearing.
        final int legCount = route.countLegs();
        // Legs that report a maneuver are skipped, as are legs with fewer than two vertices; if no
        // leg qualifies, bearing stays 0.
        for (int legIndex = 0; legIndex < legCount; ++legIndex) {
            if (route.hasManeuver(legIndex)) {
                continue;
            }
            
            final List<Position> vertices = route.getLeg(legIndex).getVertices();
            if (vertices.size() < 2) {
                continue;
            }
            
            final Position p1 = vertices.get(0);
            final Position p2 = vertices.get(1);
            
            final int deltaX = p2.x - p1.x;
            final int deltaY = p2.y - p1.y;
            
            // The deltas are shifted right 8 bits before atan2, and the result is shifted right 16
            // bits and scaled so that 32768 maps to 180 degrees; for example, 16384 gives 90.
            bearing = (FixedTrig.atan2(deltaY >> 8, deltaX >> 8) >> 16) * 180f / 32768f;
            
            break;
        }
    }
    
    public final Route getRoute() {
        return route;
    }
    
    public final float getBearing() {
        return bearing;
    }

    public final int getSpeed() {
        return speed;
    }

    public final void copyPositionTo(Position target) {
        target.copyFrom(currentPosition);
    }
    
    public final int getPosX() {
        return currentPosition.x;
    }
    
    public final int getPosY() {
        return currentPosition.y;
    }
    
    public final int getLegIndex() {
        return legIndex;
    }
    
    public final boolean advanceTimed() {
        final long now = System.currentTimeMillis();
        // The first call only sets the clock, so it covers zero elapsed time.
        if (lastTimeMillis == 0) {
            lastTimeMillis = now;
        }
        
        final float timeDifference = (now - lastTimeMillis) / 1000f;
        lastTimeMillis = now;
        
        // Example: speed 10, 500 ms elapsed and timeScale 2 add 10 * 0.5 * 2 = 10; the compound
        // assignment truncates the float sum to an int.
        distanceTravelled += speed * timeDifference * timeScale;
        
        if (advanceLegs()) {
            interpolateWithinLeg();
            return true;
        }
        
        return false;
    }

    public final boolean advanceFixed() {
        distanceTravelled += speed * timeScale;
        
        if (advanceLegs()) {
            interpolateWithinLeg();
            return true;
        }
        
        return false;
    }

    public final boolean seekToLeg(int legIndex) {
        final Route route = this.route;
        
        speed = 0;
        bearing = 0.0F;
        this.legIndex = 0;
        this.legPointIndex = 0;
        distanceTravelled = 0;
        legOffset = 0;
        segmentDistance = 0;
        currentPosition.copyFrom(this.route.startPosition);

        final int legCount = route.countLegs();
        
        // Skip to the first leg that has vertices.
        while (legIndex < legCount) {
            final RouteLeg currentLeg = route.getLeg(legIndex);
            // A null leg ends the skip early, while a leg with no vertices moves the target
            // forward by one.
            if (currentLeg == null) {
                break;
            }
            final List<Position> legVertices = currentLeg.getVertices();
            if (legVertices == null || legVertices.isEmpty()) {
                ++legIndex;
                continue;
            }
            break;
        }
        
        // Accumulate distance up to the current leg.
        int index = 0;
        // Sums the lengths of existing legs before the target; index ends at the target or at
        // legCount, whichever is smaller.
        while (index < legIndex && index < legCount) {
            if (route.hasLeg(index)) {
                final RouteLeg currentLeg = route.getLeg(index);
                legOffset += currentLeg.computeLength();
            }
            ++index;
        }
        
        this.legIndex = index;
        distanceTravelled = legOffset;
        
        boolean foundPosition = false;
        
        // Get starting position for this move request.
        if (index == legCount) {
            currentPosition.copyFrom(route.currentPosition);
        } else if (route.hasLeg(index)) {
            final List<Position> vertices = route.getLeg(index).getVertices();
            if (vertices.size() > 0) {
                currentPosition.copyFrom(vertices.get(0));
                foundPosition = true;
            }
        } else if (route.hasManeuver(index)) {
            final Maneuver maneuver = route.getManeuver(index);
            currentPosition.copyFrom(maneuver.getPosition());
            foundPosition = true;
        }
        
        return foundPosition;
    }
    
    private boolean advanceLegs() {
        final Route route = this.route;
        final int legCount = route.countLegs();
        
        while (legIndex < legCount) {
            final RouteLeg currentLeg = route.getLeg(legIndex);
            if (currentLeg != null) {
                // Example: legs of length 100 and 50 with distanceTravelled 120. Leg 0 ends at
                // 100, so legOffset becomes 100; leg 1 ends at 150, which contains 120, so the
                // walk stops there.
                if (legOffset + currentLeg.computeLength() > distanceTravelled) {
                    final boolean walking = direction == 1;
                    speed = walking ? 5 : ManeuverIcons.iconForCode(currentLeg.getLength());
                    return true;
                }
                
                legOffset += currentLeg.computeLength();
            }
            
            // A new leg restarts the vertex walk from its first point; null legs are passed
            // without adding any length.
            legPointIndex = 0;
            segmentDistance = 0;
            ++legIndex;
        }
        
        // False means distanceTravelled lies past every leg, and both advance methods then return
        // false.
        return false;
    }
    
    private boolean interpolateWithinLeg() {
        final List<Position> vertices = route.getLeg(legIndex).getVertices();
        
        final int pointCount = vertices.size();
        // Starts at the distance of vertex legPointIndex, so each call resumes where the last one
        // stopped instead of rescanning the leg.
        int distance = legOffset + segmentDistance;
        
        Position lastPoint = vertices.get(legPointIndex);
        for (int pointIndex = legPointIndex + 1; pointIndex < pointCount; ++pointIndex) {
            Position nextPoint = vertices.get(pointIndex);
            final int segmentDistance = (int) GeoDistance.distance(lastPoint, nextPoint);

            if (distance + segmentDistance < distanceTravelled) {
                distance += segmentDistance;
                // Updates the field, which the local variable of the same name shadows here.
                this.segmentDistance += segmentDistance;
                
                lastPoint = nextPoint;
                continue;
            }
            
            final long distanceIntoSegment = distanceTravelled - distance;
            
            if (segmentDistance > 0) {
                // Long arithmetic keeps the product from overflowing an int. Example: x runs from
                // 0 to 1000 over a segment of 200, and 50 into it gives 1000 * 50 / 200 = 250.
                final long lerpX = ((long) (nextPoint.x - lastPoint.x) * distanceIntoSegment) / segmentDistance;
                final long lerpY = ((long) (nextPoint.y - lastPoint.y) * distanceIntoSegment) / segmentDistance;
                currentPosition.x = lastPoint.x + (int) lerpX;
                currentPosition.y = lastPoint.y + (int) lerpY;

                final int deltaX = nextPoint.x - lastPoint.x;
                final int deltaY = nextPoint.y - lastPoint.y;
                bearing = (FixedTrig.atan2(deltaY >> 8, deltaX >> 8) >> 16) * 180f / 32768f;
            } else {
                // A zero-length segment jumps to its end point, which avoids division by zero; the
                // bearing keeps its previous value.
                currentPosition.copyFrom(nextPoint);
            }
            
            legPointIndex = pointIndex - 1;
            return true;
        }
        
        // Past the last vertex, the position is left unchanged and the leg is marked as fully
        // walked.
        legPointIndex = pointCount - 1;
        return false;
    }
}
