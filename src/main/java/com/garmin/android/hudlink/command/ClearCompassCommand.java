package com.garmin.android.hudlink.command;

import com.garmin.android.command.HeadingCommand;

/**
 * Blank compass: no direction letters.
 */
public final class ClearCompassCommand extends HeadingCommand {
}
