/*
 * Stateless package-private class; Kind keeps one instance in its CONVERTER field.
 */
package com.garmin.mapdata;

final class KindConverter
    implements com.b.a.k
{

    KindConverter()
    {
    }
}
