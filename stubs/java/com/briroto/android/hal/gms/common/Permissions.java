package com.briroto.android.hal.gms.common;

/**
 * Plain stand-in for the Play services wrapper: the permission activity recognition asks for.
 */
public final class Permissions
{
    public static final String ACTIVITY_RECOGNITION = "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
}
