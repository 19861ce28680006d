/*
 * Supplies the com.b.a.k object that MdbCityType keeps in internalValueMap.
 */
package com.garmin.mapdata;

@SuppressWarnings("all")
final class MdbCityTypeMap implements com.b.a.k {
}
