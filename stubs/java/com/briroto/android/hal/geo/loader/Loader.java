package com.briroto.android.hal.geo.loader;

/**
 * Plain stand-in for the Play services loader the proximity receiver calls before use: there is
 * nothing to load.
 */
public final class Loader
{
    public static void load()
    {
    }
}
