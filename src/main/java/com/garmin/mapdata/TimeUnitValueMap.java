package com.garmin.mapdata;

/**
 * Declares no members; TimeUnit holds one instance as its value map.
 */
final class TimeUnitValueMap implements com.b.a.k
{
    
}
