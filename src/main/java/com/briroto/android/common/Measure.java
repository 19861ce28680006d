/*
 * A timestamped location fix. Accuracy, bearing, speed, altitude and altitude accuracy each pair
 * with a has check, and it adds distanceTo and copy.
 */
package com.briroto.android.common;

public interface Measure extends Numeric
{
    float distanceTo(Numeric point);

    boolean hasAltitudeAccuracy();

    boolean hasAltitude();

    boolean hasBearing();

    boolean hasSpeed();

    boolean hasAccuracy();

    float getAccuracy();

    float getBearing();

    float getSpeed();

    float getAltitude();

    float getAltitudeAccuracy();

    long getTimestamp();

    Measure copy();
}
