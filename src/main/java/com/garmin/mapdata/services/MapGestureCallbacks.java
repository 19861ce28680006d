package com.garmin.mapdata.services;

/**
 * The value map of Category. Declares no members of its own beyond implementing com.b.a.k.
 */
final class MapGestureCallbacks implements com.b.a.k {
}
