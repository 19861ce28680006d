/*
 * Builds two lookup tables, indexed by enum ordinal, that turn DeviceEvent constants into the
 * numbers 1 to 7 and FirmwareUpdateStatus constants into 1 to 4, so a switch can branch on a plain
 * int. Both tables are filled once, in the static initializer, when the class is first used; any
 * constant not listed keeps the slot value 0.
 */
package com.garmin.android.obn.client.service.hud;

import com.garmin.android.command.DeviceEvent;
import com.garmin.android.hud.command.FirmwareUpdateStatus;

final class EventSwitchMaps {
    /**
     * Sized from the run-time DeviceEvent constant count, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$garmin$android$hud$command$DeviceEvent = new int[DeviceEvent.values().length];
    static final int[] $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus;

    static {
        try {
            // If a named constant is missing from the enum at run time, NoSuchFieldError is caught
            // and that slot stays 0 while later entries are still filled; for example
            // DEVICE_CONNECTED maps to 2.
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_SEARCH_STATUS_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_STATUS_CHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_DATA_AVAILABLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.DEVICE_RECONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$DeviceEvent[DeviceEvent.FIRMWARE_UPDATE_STATUS_CHANGED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Allocated inside the initializer after the first table is complete, and filled the same
        // way.
        $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus = new int[FirmwareUpdateStatus.values().length];
        try {
            $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus[FirmwareUpdateStatus.ENDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus[FirmwareUpdateStatus.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus[FirmwareUpdateStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$garmin$android$hud$command$FirmwareUpdateStatus[FirmwareUpdateStatus.PROGRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
