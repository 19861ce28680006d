package com.briroto.android.hal.gms.location;

import android.location.Location;

/**
 * Plain stand-in for the Play services wrapper: receives fused location fixes.
 */
public interface LocationUpdateListener
{
    void onLocationUpdate(Location location);
}
