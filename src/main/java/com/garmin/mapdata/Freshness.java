/*
 * Three-value enum numbered 0 to 2; forNumber maps a number back to its constant.
 */
package com.garmin.mapdata;

public enum Freshness {
    UP_TO_DATE(0),
    OUT_OF_DATE(1),
    UNKNOWN(2);
    
    private static com.b.a.k internalValueMap = new FreshnessMap();
    private final int value;

    private Freshness(int i) {
        this.value = i;
    }

    public final int getNumber() {
        return this.value;
    }

    /**
     * Inverse of getNumber: any number other than 0, 1 or 2 yields null rather than an exception.
     */
    public static Freshness forNumber(int i) {
        switch (i) {
            case 0:
                return UP_TO_DATE;
            case 1:
                return OUT_OF_DATE;
            case 2:
                return UNKNOWN;
            default:
                return null;
        }
    }
}
