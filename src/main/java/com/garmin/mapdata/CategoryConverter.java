/*
 * Stateless package-private class; Category keeps one instance in its CONVERTER field.
 */
package com.garmin.mapdata;

final class CategoryConverter
    implements com.b.a.k
{

    CategoryConverter()
    {
    }
}
