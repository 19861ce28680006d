package com.garmin.android.hudlink.command;

import com.garmin.android.command.SpeedcamWarnerCommand;

/**
 * Speed camera warner off.
 */
public final class ClearSpeedCameraCommand extends SpeedcamWarnerCommand {
}
