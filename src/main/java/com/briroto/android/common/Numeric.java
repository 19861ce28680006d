/*
 * A point given by latitude and longitude, with a validity check.
 */
package com.briroto.android.common;

public interface Numeric extends Item
{
    boolean isValid();

    double getLatitude();

    double getLongitude();
}
