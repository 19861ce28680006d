/*
 * Empty final class with no members, state or behavior.
 */
package com.garmin.mapdata;

public final class Defaults2
{
}
