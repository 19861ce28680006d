/*
 * Declares an empty interface with no methods or constants.
 */
package com.garmin.android.firmwareupdate;

public interface Marker {
}
