package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.GpsSignalCommand;

/**
 * GPS signal command with the available flag set.
 */
public final class EnabledFlag extends GpsSignalCommand {
    public EnabledFlag() {
        super();
        // Always true. This class cannot build an unavailable signal.
        available = true;
    }
}
