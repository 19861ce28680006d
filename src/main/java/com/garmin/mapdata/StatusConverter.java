/*
 * Stateless package-private class; Status3 keeps one instance in its CONVERTER field.
 */
package com.garmin.mapdata;

final class StatusConverter
    implements com.b.a.k
{

    StatusConverter()
    {
    }
}
