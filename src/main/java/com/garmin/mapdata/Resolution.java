/*
 * Maps each resolution to a fixed number and back: getNumber() returns the number given to the
 * constructor, and forNumber() returns the constant for 0 or 1 and null for any other value.
 */
package com.garmin.mapdata;

import com.b.a.k;

/**
 * Resolution of a {@link TypedText}.
 */
public enum Resolution {
    // enum values
    STANDARD(0),
    HI_RES(1);

    private static k parser = new ResolutionParser();

    private final int number;

    public final int getNumber() {
        return number;
    }

    public static Resolution forNumber(int value) {
        switch (value) {
            case 0:
                return STANDARD;
            case 1:
                return HI_RES;
            default:
                return null;
        }
    }

    private Resolution(int value) {
        number = value;
    }
}
