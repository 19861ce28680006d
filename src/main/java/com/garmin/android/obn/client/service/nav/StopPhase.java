/*
 * Nine phases; fromIndex keeps only the low four bits, so 0x12 selects APPROACH_STOP.
 */
package com.garmin.android.obn.client.service.nav;

public enum StopPhase {
    CONTINUE,
    WAIT,
    APPROACH_STOP,
    LEAVE_STOP,
    ENTER_VEHICLE,
    EXIT_VEHICLE,
    CHANGE_VEHICLE,
    CROSS_STREET,
    START_AT_STOP;

    public static StopPhase fromIndex(final int index) {
        return values()[index & 0xF];
    }
}
