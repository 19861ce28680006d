package com.garmin.android.hudlink.command;

import com.garmin.android.command.ManeuverDistanceCommand;

/**
 * Blank distance field: the default negative distance sends no digits.
 */
public final class ClearDistanceCommand extends ManeuverDistanceCommand {
}
