/*
 * Value key for a maneuver, built from three ints read from the Maneuver. JunctionViewManager's
 * cache uses it as a HashMap key, and JunctionViewBitmapTask sends its fields as request headers.
 */
package com.garmin.android.obn.client.service.nav;

final class ManeuverKey {
    public final int linkId;
    public final int mapId;
    public final int offset;

    public ManeuverKey(Maneuver maneuver) {
        this.linkId = maneuver.getDurationSeconds();
        this.mapId = maneuver.getLength();
        this.offset = maneuver.getRemaining();
    }

    @Override
    public final int hashCode() {
        // Example: linkId 1, mapId 2 and offset 3 give 31 + 1 = 32, then 32 * 31 + 2 = 994, then
        // 994 * 31 + 3 = 30817.
        int result = 31 + linkId;
        result = 31 * result + mapId;
        result = 31 * result + offset;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two keys are equal exactly when all three fields match, the same fields that hashCode
        // uses.
        boolean equals = true;

        if (this != obj) {
            if (obj == null) {
                equals = false;
            } else if (getClass() != obj.getClass()) {
                equals = false;
            } else {
                final ManeuverKey other = (ManeuverKey) obj;
                if (linkId != other.linkId) {
                    equals = false;
                } else if (mapId != other.mapId) {
                    equals = false;
                } else if (offset != other.offset) {
                    equals = false;
                }
            }
        }

        return equals;
    }
}
