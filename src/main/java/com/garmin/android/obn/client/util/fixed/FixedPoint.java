/*
 * Multiplies and divides signed 16.16 fixed-point ints, doing the intermediate arithmetic in long.
 */
package com.garmin.android.obn.client.util.fixed;

public final class FixedPoint {
    private static final int POINT = 16;

    public static int multiply(int multiplicand, int multiplier) {
        long tmp = multiplicand;
        tmp *= multiplier;
        // Example: 1.5 (0x18000) times 2.0 (0x20000) gives 0x300000000, and dropping 16 fraction
        // bits leaves 0x30000, which is 3.0.
        tmp >>= POINT;
        return (int) tmp & ~0;
    }

    public static int divide(int dividend, int divisor) {
        long tmp = dividend;
        tmp <<= 32;
        tmp /= divisor;
        tmp >>= POINT;
        return (int) tmp & ~0;
    }
}
