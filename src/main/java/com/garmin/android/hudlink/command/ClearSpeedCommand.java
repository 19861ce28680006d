package com.garmin.android.hudlink.command;

import com.garmin.android.command.SpeedInfoCommand;

/**
 * Blank speed field: the default speed and distance leave every digit dark.
 */
public final class ClearSpeedCommand extends SpeedInfoCommand {
}
