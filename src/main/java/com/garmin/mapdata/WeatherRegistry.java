/*
 * Declares a package-private final class implementing com.b.a.k, with no members.
 */
package com.garmin.mapdata;

final class WeatherRegistry implements com.b.a.k
{
}
