/*
 * The reason passed to notifyClient; ConnectionThread reports USER_REQUEST or CONNECTION_LOST.
 */
package com.garmin.android.firmwareupdate;

public enum DisconnectReason {
    USER_REQUEST, CANNOT_CONNECT, CONNECTION_LOST, INTERNAL_USE
}
