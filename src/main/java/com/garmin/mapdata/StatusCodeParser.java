/*
 * A package-private implementation of com.b.a.k with only an empty constructor; StatusCode2 keeps
 * one instance.
 */
package com.garmin.mapdata;

final class StatusCodeParser
    implements com.b.a.k
{

    StatusCodeParser()
    {
    }
}
