/*
 * Declares an empty class implementing com.b.a.k, one instance of which MapDbAreaType keeps in
 * valueMap.
 */
package com.garmin.mapdata;

final class MapDbAreaTypeMap implements com.b.a.k {
}
