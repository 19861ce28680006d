/*
 * Singly linked node of one serialized point: a coordinate and two deltas.
 */
package com.garmin.android.obn.client.service.nav;

final class RoutePoint {

    int coordinate;
    int deltaX;
    int deltaY;
    RoutePoint next;

    private RoutePoint() {
    }

    RoutePoint(byte unused) {
        this();
    }
}
