package com.garmin.android.hud.command;

/**
 * Steps of a firmware update as the screens switch on them; the same four are sent as EventStatus
 * with DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED.
 */
public enum FirmwareUpdateStatus {
    STARTED,
    PROGRESS,
    ENDED,
    FAILED
}
