/*
 * Collects the points that share one type/subtype pair into a singly linked list and links to the
 * next segment. count tracks the list length for the serializer's one-byte count field.
 */
package com.garmin.android.obn.client.service.nav;

final class RouteSegment {

    int type;
    int subtype;
    int count;
    RoutePoint points;
    RouteSegment next;

    public RouteSegment(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
        this.count = 0;
        this.points = null;
    }

    /**
     * Walks to the tail on every call, so appending n points costs O(n²) overall; the first point
     * becomes the head.
     */
    public final void addPoint(int coordinate, int dx, int dy) {
        RoutePoint lastPoint = null;

        for(Object currentPoint = this.points; currentPoint != null; currentPoint = ((RoutePoint) currentPoint).next) {
            lastPoint = (RoutePoint) currentPoint;
        }

        if(lastPoint == null) {
            this.points = new RoutePoint((byte) 0);
            this.points.coordinate = coordinate;
            this.points.deltaX = dx;
            this.points.deltaY = dy;
        } else {
            lastPoint.next = new RoutePoint((byte) 0);
            lastPoint.next.coordinate = coordinate;
            lastPoint.next.deltaX = dx;
            lastPoint.next.deltaY = dy;
        }

        ++this.count;
    }
}
