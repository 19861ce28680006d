/*
 * A package-private implementation of com.b.a.k with only an empty constructor; UpdateType keeps
 * one instance.
 */
package com.garmin.mapdata;

final class UpdateTypeParser
    implements com.b.a.k
{

    UpdateTypeParser()
    {
    }
}
