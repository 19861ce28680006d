/*
 * Plain mutable holder for one maneuver snapshot. Its fields are package-private and written
 * directly, and only position is final: it is allocated once in the constructor, so callers change
 * it in place.
 */
package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.nav.Position;

import java.util.ArrayList;
import java.util.List;

final class ManeuverInfo {
    final Position position;

    String name;
    Position anchorPosition;

    List laneSteps;
    ArrayList shapePoints;

    int distanceToDestination;
    int timeToWaypoint;
    int currentLegIndex;
    int heading;

    int distanceToManeuver;
    int distanceToWaypoint;
    int timeToDestination;

    boolean isWaypoint;
    boolean isLastManeuver;

    int vertexIndex;
    Maneuver maneuver;

    int maneuverIndex;
    int legLength;

    int timeToManeuver;

    /** Road class of the current leg; it picks the off-route distance factor. */
    int roadClass;

    public ManeuverInfo() {
        position = new Position();
    }
}
