/*
 * Empty class implementing com.b.a.k; Status2 keeps one instance as VALUE_MAP.
 */
package com.garmin.mapdata;

final class StatusValueMap2 implements com.b.a.k
{
    
}
