package com.briroto.android.hal.gms.common;

import android.content.Context;

/**
 * Plain stand-in for the Play services wrapper (the library can't be had here): Play services
 * are reported as not installed, so hal takes its LocationManager and proximity-alert paths.
 */
public final class PlayServices
{
    public static void initialize()
    {
    }

    public static boolean isInstalled(Context context)
    {
        return false;
    }

    public static boolean isUsable(Context context)
    {
        return false;
    }
}
