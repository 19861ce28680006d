package com.garmin.android.command;

/**
 * Receives device events with their status, plus the devices a search finds and their removals.
 */
public interface DeviceListener {
    void onDeviceEvent(DeviceEvent event, EventStatus status);

    void onDeviceFound(DeviceInfo info);

    void onDeviceRemoved(DeviceInfo info);
}
