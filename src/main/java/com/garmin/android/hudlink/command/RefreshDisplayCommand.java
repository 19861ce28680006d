package com.garmin.android.hudlink.command;

import com.garmin.android.command.GpsSignalCommand;

/**
 * GPS signal back: takes the no-GPS mark (EnabledFlag) off the display.
 */
public final class RefreshDisplayCommand extends GpsSignalCommand {
}
