package com.garmin.android.command;

/**
 * Receives device events with their status, plus NavigationInfo updates and removals.
 */
public interface DeviceListener {
    void onDeviceEvent(DeviceEvent event, EventStatus status);

    void onDeviceInfo(NavigationInfo info);

    void onDeviceRemoved(NavigationInfo info);
}
