/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.garmin.android.obn.client.apps.flightstatus;

final class FlightStatusSwitchMap {
}
