package com.garmin.android.command;

/**
 * Delivered with a DeviceEvent through DeviceListener.onDeviceEvent: why a connection changed, how
 * a search or a firmware update stands, or what the Bluetooth adapter is doing.
 */
public enum EventStatus {
    UNKNOWN,
    USER_REQUEST,
    CLIENT_DEVICE_MISSING,
    CLIENT_DEVICE_NOT_AVAILABLE,
    CLIENT_DEVICE_STORED,
    LOST_CONNECTION,
    NOT_AVAILABLE,
    NOT_ENABLED,
    RETRY_LOGIC,
    STARTED,
    ENDED,
    FAILED,
    PROGRESS,
    IS_TURNING_OFF,
    IS_TURNING_ON,
    WAS_TURNED_OFF,
    WAS_TURNED_ON
}
