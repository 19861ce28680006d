package com.garmin.android.a.firmwareupdate;

/**
 * Declares no methods; implementing it adds no behaviour.
 */
public interface Marker {
}
