package com.briroto.android.hal.gms.location;

/**
 * Plain stand-in for the Play services wrapper: marks a listener for removed geofences.
 */
public interface GeofenceRemoveListener
{
}
