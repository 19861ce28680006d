package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services wrapper: marks a listener for added geofences.
 */
public interface GeofenceAddListener
{
}
