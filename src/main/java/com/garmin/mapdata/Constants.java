/*
 * Declares an empty final class holding no fields or methods.
 */
package com.garmin.mapdata;

public final class Constants
{
}
