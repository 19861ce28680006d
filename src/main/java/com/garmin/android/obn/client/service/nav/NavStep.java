package com.garmin.android.obn.client.service.nav;

/**
 * One step of a route leg as the route service sends it: map id, link id and offset. Lane steps
 * use the same three numbers: the map id is the lane number (1 is the leftmost lane), the link id
 * holds the lane's direction flags and a non-zero offset marks a lane to take.
 */
public final class NavStep {
    private final int mapId;
    private final int linkId;
    private final int offset;

    public NavStep(int mapId, int linkId, int offset) {
        this.mapId = mapId;
        this.linkId = linkId;
        this.offset = offset;
    }

    public final int getMapId() {
        return mapId;
    }

    public final int getLinkId() {
        return linkId;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getLaneNumber() {
        return mapId;
    }

    public final int getFlags() {
        return linkId;
    }

    public final boolean isCurrent() {
        return offset != 0;
    }

    public final boolean isActive() {
        return offset != 0;
    }
}
