/*
 * Declares a final class with no fields or methods of its own.
 */
package com.garmin.mapdata;

public final class MapDataConstants {
}
