package com.briroto.android.common;

/**
 * A circular region around a position (a proximity area), identified by its id.
 */
public interface Region extends Emitter
{
    double getRadius();

    String getId();

    boolean hasLocation();

    double getLatitude();

    double getLongitude();

    boolean isSameId(Item other);
}
