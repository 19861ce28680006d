/*
 * Supplies the com.b.a.k object that HighwayType keeps in internalValueMap.
 */
package com.garmin.mapdata;

@SuppressWarnings("all")
final class HighwayTypeMap implements com.b.a.k{
}
