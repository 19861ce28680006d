/*
 * Declares WeatherProto, a final class with no fields or methods.
 */
package com.garmin.mapdata;

public final class WeatherProto {
}
