/*
 * Estimates ground distance with a flat approximation: the y difference is scaled by the cosine of
 * the mean x and combined with the x difference by Pythagoras. The root is then converted to
 * length using the radius 6378137. Angles use 2^31 units per 180 degrees, matching FixedTrig.
 */
package com.garmin.android.obn.client.util.fixed;

import com.garmin.android.obn.client.nav.Position;

/**
 * Approximates the distance between global coordinates.
 */
public final class GeoDistance {

    private static final long DEGREE_RANGE = 25;
    private static final long RANGE = FixedTrig.shiftLeft32(DEGREE_RANGE);

    private static final long RADIUS_OF_THE_EARTH = FixedTrig.shiftLeft32(6378137);

    private static final long RATIO = FixedTrig.divide(RANGE, RADIUS_OF_THE_EARTH);
    private static final long RATIO_SCALED = 2147483648L * RATIO;

    public static long distance(Position from, Position to) {
        return distanceFixed(from.x, from.y, to.x, to.y);
    }

    public static long distanceFixed(int x1, int y1, int x2, int y2) {

        int longitude = FixedTrig.cos((x1 + x2) >> 1);

        long ratio = RATIO_SCALED;

        // clamp the cosine factor to its lower bound
        if (longitude < (int) ratio) {
            longitude = (int) ratio;
        }

        long dx = x2 - x1;
        long dy = (long) (y2 - y1) * (long) longitude;
        // Shifting right by 31 undoes the 2^31 scale of the cosine.
        dy = (int) (dy >> 31);
        long distance_squared = (dx * dx) + (dy * dy);

        long distance = FixedTrig.sqrt(distance_squared);
        // 214748364800 is 2^31 * 100, so this turns angle units into radians at roughly 3.14 /
        // 2^31 each and multiplies by the radius.
        return distance * 6378137L * 314L / 214748364800L;
    }

    public static double toDegrees(int x) {
        return x * 180.0 / 2.147483648E09;
    }

    /**
     * toFixedAngle(90.0) gives 0x40000000, a quarter turn.
     */
    public static int toFixedAngle(double x) {
        return (int) (2.147483648E09 * x / 180.0);
    }
}
