package com.garmin.mapdata;

/**
 * Declares no members; TimeUnit2 holds one instance as its value map.
 */
final class TimeUnitValueMap implements com.b.a.k
{
    
}
