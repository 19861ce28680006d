/*
 * Public class holding nothing but an empty public constructor.
 */
package com.garmin.mapdata;

public final class PlaceProto
{
    public PlaceProto()
    {
    }
}
