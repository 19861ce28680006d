/*
 * A package-private implementation of com.b.a.k with only an empty constructor; Severity keeps one
 * instance.
 */
package com.garmin.mapdata;

final class SeverityParser
    implements com.b.a.k
{

    SeverityParser()
    {
    }
}
