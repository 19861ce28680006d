package com.briroto.android.api;

/**
 * Kinds of motion the platform can detect (the motion states a MotionListener is told use the
 * same numbers: 0 unknown, 1 vehicle, 2 bicycle, 3 foot, 4 still, 5 tilting).
 */
public final class ActivityType
{
    public static final int UNKNOWN = 0;
    public static final int IN_VEHICLE = 1;
    public static final int ON_BICYCLE = 2;
    public static final int ON_FOOT = 3;
    public static final int STILL = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 6;
    public static final int RUNNING = 7;
    public static final int IN_FOUR_WHEELER_VEHICLE = 8;
    public static final int IN_TWO_WHEELER_VEHICLE = 9;
    public static final int ON_BUS = 10;
    public static final int ON_TRAIN = 11;
    public static final int ON_SUBWAY = 12;
    public static final int DRIVING = 13;
}
