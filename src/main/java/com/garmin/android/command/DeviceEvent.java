/*
 * Kinds of event a DeviceListener receives, covering connection changes, search and status
 * updates, incoming data and firmware update progress.
 */
package com.garmin.android.command;

public enum DeviceEvent {
    DEVICE_CONNECTED,
    DEVICE_RECONNECTED,
    DEVICE_DISCONNECTED,
    DEVICE_SEARCH_STATUS_CHANGED,
    DEVICE_STATUS_CHANGED,
    DEVICE_DATA_AVAILABLE,
    FIRMWARE_UPDATE_STATUS_CHANGED
}
